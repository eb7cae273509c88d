package com.baijiayun.bjyutils;

public final class R {

    public static final class color {
        public static final int black = 2131099818;
        public static final int purple_200 = 2131100111;
        public static final int purple_500 = 2131100112;
        public static final int purple_700 = 2131100113;
        public static final int teal_200 = 2131100140;
        public static final int teal_700 = 2131100141;
        public static final int white = 2131100156;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820718;
        public static final int bjy_util_screen_type = 2131821376;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Bjyutils = 2131886612;

        private style() {
        }
    }

    private R() {
    }
}
