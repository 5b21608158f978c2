/*
 * Groups shared string constants by purpose in nested classes: header and footer display modes,
 * template regular expressions, request source and method names, model view and list view kinds,
 * and keys stored when a ModelView is clicked.
 */
package com.pelroria.commonlibrary.util;

public class CommonConstant {
    /**
     * Twenty-seven entries: the letters A to Z in order, then "#" last.
     */
    public static final String[] CHARARRAY = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** 头部和底部 */
    public class HeaderFooter {
        public static final String ShowAll = "ShowAll";
        public static final String HideHeader = "HideHeader";
        public static final String HideFooter = "HideFooter";
        public static final String HideAll = "HideAll";
    }

    /**
     * 正则表达式
     */
    public class RegularExp {
        /**
         * The lazy group 1 stops at the first closing brace, so "RAW{a}RAW{b}" yields two matches,
         * "a" and "b"; STR_REG works the same way with the STR prefix.
         */
        public static final String RAW_REG = "RAW\\{(.*?)\\}";
        public static final String STR_REG = "STR\\{(.*?)\\}";
        /**
         * Matches "${name}" and captures name.
         */
        public static final String EL_REG = "\\$\\{(.*?)\\}";
        /**
         * Group 1 is the condition and group 2 the body; [\s\S] also matches line breaks, so both
         * may span lines; in "if(x>0){show}", group 1 is "x>0" and group 2 is "show".
         */
        public static final String IF_$_REG = "if\\(([\\s\\S]*?)\\)\\{([\\s\\S]*?)\\}";
        /**
         * Captures only the condition, up to the first closing parenthesis, so a nested call such
         * as "if(f(a))" gives "f(a".
         */
        public static final String IF_EXP_REG = "if\\(([\\s\\S]*?)\\)";
        /**
         * Captures from after "if(" to the first closing brace, so "if(x){y}" gives "x){y".
         */
        public static final String IF_REG = "if\\(([\\s\\S]*?)\\}";
    }

    /** 请求的Model的Type，扩展用 */
    public class RequestType {
        public static final String HTTPREQTYPE = "HTTPREQTYPE";
        public static final String ASSETSFILETYPE = "ASSETSFILETYPE";
        public static final String RAWFILETYPE = "RAWFILETYPE";
        public static final String SQLITETYPE = "SQLITETYPE";
    }

    /** 请求的Model的方法，扩展用 */
    public class MethodType {
        public static final String DELETE = "DELETE";
        public static final String GET = "GET";
        public static final String HEAD = "HEAD";
        public static final String PATCH = "PATCH";
        public static final String POST = "POST";
        public static final String POSTFILE = "POSTFILE";
        public static final String POSTFORMFILE = "POSTFORMFILE";
        public static final String POSTTEXT = "POSTTEXT";
        public static final String PUT = "PUT";
    }

    public class ModelViewType {
        public static final String LAYOUTVIEW = "LAYOUTVIEW";
        public static final String LISTMODELVIEW = "LISTMODELVIEW";
        public static final String VIEWCLS = "VIEWCLS";
        public static final String VIEWCONTROL = "VIEWCONTROL";
        public static final String ELSE = "ELSE";
    }

    /** 列表的Type，扩展用 */
    public class ListViewType {
        public static final String LISTVIEW = "LISTVIEW";
        public static final String GRIDVIEW = "GRIDVIEW";
        public static final String CUSTOMVIEW = "CUSTOMVIEW";
        public static final String EXPANLISTVIEW = "EXPANLISTVIEW";
    }

    /** 命令的View的Model的Type，扩展用 */
    public class CommandViewType {
    }

    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String ISSHOW_TITLEBAR_RIGHT_LAYOUT = "ISSHOWTITLEBARRIGHTLAYOUT";
    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String ISSHOW_TITLEBAR_LEFT_LAYOUT = "ISSHOWTITLEBARLEFTLAYOUT";

    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String ISSHOW_MODEL_TITLEBAR = "ISSHOWMODELTITLEBAR";

    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String TITLENAMEMODEL = "TITLENAMEMODEL";
    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String FILENAMEMODEL = "FILENAMEMODEL";
    /** 点击某个ModelView时，用来存储ModelView的信息 */
    public static final String FILERAWNAMEMODEL = "FILERAWNAMEMODEL";
}
