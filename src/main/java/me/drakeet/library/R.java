package me.drakeet.library;

public final class R {

    public static final class style {
        public static final int Base_Theme_Pecker = 2131492908;
        public static final int LineTextAppearance = 2131493194;
        public static final int Theme_Pecker = 2131493283;
    }

    public static final class string {
        public static final int action_settings = 2131296428;
        public static final int crash_app_name = 2131296691;
        public static final int hello_woodpecker = 2131296778;
        public static final int share = 2131296839;
    }

    public static final class mipmap {
        public static final int ic_woodpecker = 2130903043;
    }

    public static final class menu {
        public static final int menu_catch = 2131755011;
    }

    public static final class layout {
        public static final int activity_catch = 2130968607;
        public static final int item_trace = 2130968847;
    }

    public static final class id {
        public static final int crashes = 2131689635;
        public static final int item_touch_helper_previous_elevation = 2131689486;
        public static final int share_action = 2131690599;
        public static final int space = 2131690497;
        public static final int trace = 2131690498;
    }

    public static final class drawable {
        public static final int bg_item_crash = 2130837592;
        public static final int ic_share_white_24dp = 2130838067;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361816;
        public static final int activity_vertical_margin = 2131361883;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362053;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362054;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362055;
    }

    public static final class color {
        public static final int item_crash = 2131624185;
        public static final int item_crash_selected = 2131624186;
        public static final int my_fault = 2131624251;
        public static final int trace_text = 2131624353;
        public static final int windowBackground = 2131624375;
    }

    public static final class attr {
        public static final int layoutManager = 2130772300;
        public static final int reverseLayout = 2130772302;
        public static final int spanCount = 2130772301;
        public static final int stackFromEnd = 2130772303;
    }

    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = {
                16842948, 16842993, 2130772300, 2130772301, 2130772302,
                2130772303
        };
    }
}
