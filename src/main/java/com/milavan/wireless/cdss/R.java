package com.milavan.wireless.cdss;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f0c000c;
        public static final int AppTheme = 0x7f0c00ab;
    }

    public static final class string {
        public static final int action_settings = 0x7f0900ac;
        public static final int app_name = 0x7f0900b2;
        public static final int hello = 0x7f090208;
        public static final int hello_world = 0x7f09020b;
    }

    public static final class menu {
        public static final int main = 0x7f100002;
    }

    public static final class layout {
        public static final int activity_main = 0x7f040026;
    }

    public static final class id {
        public static final int action_settings = 0x7f0f0466;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020231;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0018;
        public static final int activity_vertical_margin = 0x7f0a005b;
    }

}
