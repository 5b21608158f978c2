package com.pelroria.umenglibrary;

public final class R {
    private R() {
    }
    public static final class color{
        private color(){}
        public static final int colorAccent = 2131099700;
        public static final int colorPrimary = 2131099701;
        public static final int colorPrimaryDark = 2131099702;
    }
    public static final class drawable {
        private drawable(){}
        public static final int umeng_socialize_back_icon = 2131230950;
        public static final int umeng_socialize_btn_bg = 2131230951;
        public static final int umeng_socialize_copy = 2131230952;
        public static final int umeng_socialize_copyurl = 2131230953;
        public static final int umeng_socialize_delete = 2131230954;
        public static final int umeng_socialize_edit_bg = 2131230955;
        public static final int umeng_socialize_fav = 2131230956;
        public static final int umeng_socialize_menu_default = 2131230957;
        public static final int umeng_socialize_more = 2131230958;
        public static final int umeng_socialize_qq = 2131230959;
        public static final int umeng_socialize_qzone = 2131230960;
        public static final int umeng_socialize_share_music = 2131230961;
        public static final int umeng_socialize_share_video = 2131230962;
        public static final int umeng_socialize_share_web = 2131230963;
        public static final int umeng_socialize_wechat = 2131230964;
        public static final int umeng_socialize_wxcircle = 2131230965;
    }

    public static final class id {
        private id() {
        }

        public static final int root = 2131296795;
        public static final int progress_bar_parent = 2131296765;
        public static final int socialize_image_view = 2131296840;
        public static final int socialize_text_view = 2131296841;
        public static final int webView = 2131296981;
        public static final int umeng_back = 2131296939;
        public static final int umeng_del = 2131296940;
        public static final int umeng_image_edge = 2131296941;
        public static final int umeng_share_btn = 2131296942;
        public static final int umeng_share_icon = 2131296943;
        public static final int umeng_socialize_follow = 2131296944;
        public static final int umeng_socialize_follow_check = 2131296945;
        public static final int umeng_socialize_share_bottom_area = 2131296946;
        public static final int umeng_socialize_share_edittext = 2131296947;
        public static final int umeng_socialize_share_titlebar = 2131296948;
        public static final int umeng_socialize_share_word_num = 2131296949;
        public static final int umeng_socialize_titlebar = 2131296950;
        public static final int umeng_title = 2131296951;
        public static final int umeng_web_title = 2131296952;

    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131493034;
        public static final int umeng_socialize_oauth_dialog = 2131493053;
        public static final int umeng_socialize_share = 2131493054;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820600;
        public static final int umeng_socialize_sharetodouban = 2131820771;
        public static final int umeng_socialize_sharetolinkin = 2131820772;
        public static final int umeng_socialize_sharetorenren = 2131820773;
        public static final int umeng_socialize_sharetosina = 2131820774;
        public static final int umeng_socialize_sharetotencent = 2131820775;
        public static final int umeng_socialize_sharetotwitter = 2131820776;
        public static final int UMENG_CONFIG_FILE_PATH = 2131820566;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131886556;
        public static final int umeng_socialize_popup_dialog = 2131886849;
    }

}
