/*
 * Looks up drawable ids by name through an IdHelper made once per instance with the given context.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;

/**
 * 按名字查 drawable id, 没有时为 null.
 */
public class DrawableHelper {
    private final IdHelper mIdHelper;

    private DrawableHelper(Context context) {
        this.mIdHelper = IdHelper.newInstance(context);
    }

    public static DrawableHelper newInstance(Context context) {
        return new DrawableHelper(context);
    }

    public Integer getDrawId(String name) {
        // Null for a null, empty, digit-only or unknown name.
        return mIdHelper.getIdByName(name, IdHelper.ResType.drawable);
    }
}
