/*
 * Static null-or-empty checks for collections. The class cannot be instantiated.
 */
package com.pelroria.tikulibrary.utils;

import java.util.Collection;

public class EmptyUtils {

    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isListEmpty(Collection value){
        if(value == null || value.isEmpty())
            return true;
        return false;
    }

    public static boolean isListNotEmpty(Collection value){
        return !isListEmpty(value);
    }

}
