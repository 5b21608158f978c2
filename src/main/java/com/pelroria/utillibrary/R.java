package com.pelroria.utillibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int left_start_activity = 2130771999;
        public static final int right_start_activity = 2130772007;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131623942;
    }
}
