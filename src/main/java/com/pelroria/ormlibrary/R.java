package com.pelroria.ormlibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int left_start_activity = 2130771999;
        public static final int right_start_activity = 2130772007;

        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099700;
        public static final int colorPrimary = 2131099701;
        public static final int colorPrimaryDark = 2131099702;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;

        private dimen() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623942;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820600;
        public static final int db_name = 2131820617;
        public static final int db_packnames = 2131820618;
        public static final int db_version = 2131820619;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886089;

        private style() {
        }
    }
}
