/*
 * Maps booleans to and from the YES and NOT codes of DictConstants.EnableType, and starts the
 * analytics SDK with the application singleton.
 */
package com.pelroria.app_library.utils;

import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.data.UmengListener;
import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.umenglibrary.utils.UmengFactory;

public class BasicUtils {

    /**
     * Gives true only when s equals the YES code. A null or any other string gives false, because
     * equals is called on the constant.
     */
    public static boolean isEnable(String s) {
        return DictConstants.EnableType.YES.getValue().equals(s);
    }

    /**
     * This is not the negation of isEnable: a string that matches neither code makes both methods
     * return false.
     */
    public static boolean isNotEnable(String s) {
        return DictConstants.EnableType.NOT.getValue().equals(s);
    }

    public static String getEnableCode(boolean isEnable) {
        DictConstants.EnableType enableType = isEnable ? DictConstants.EnableType.YES : DictConstants.EnableType.NOT;
        return enableType.getValue();
    }

    public static void initSdk(){
        LibraryApplication application = LibraryApplication.getInstance();
        UmengFactory.getInstance().init(application, new UmengListener());
    }


}
