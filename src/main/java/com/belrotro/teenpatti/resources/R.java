package com.belrotro.teenpatti.resources;

public final class  R {

    private R() {
    }
    public static final class color {
        private color() {
        }

        public static final int blue_grey_500 = 0x7f04001e;
        public static final int blue_grey_600 = 0x7f04001f;
        public static final int blue_grey_700 = 0x7f040020;
        public static final int blue_grey_800 = 0x7f040021;
        public static final int blue_grey_900 = 0x7f040022;
        public static final int colorAccent = 0x7f040033;
        public static final int colorPrimary = 0x7f040034;
        public static final int colorPrimaryDark = 0x7f040035;
        public static final int red_185_green_14 = 0x7f040073;
    }


    public static final class drawable {
        private drawable() {
        }

        public static final int ic_notification = 0x7f060081;
    }
}
