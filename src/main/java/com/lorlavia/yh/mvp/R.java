package com.lorlavia.yh.mvp;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131103507;

        public static final int activity_vertical_margin = 2131103559;
    }

    public static final class id {
        public static final int action_settings = 2131427621;
    }

    public static final class layout {
        public static final int activity_main = 2130968610;
    }

    public static final class menu {
        public static final int menu_main = 2131623942;
    }

    public static final class string {
        public static final int action_settings = 2131165206;

        public static final int app_name = 2131165207;

        public static final int hello_world = 2131165246;

        public static final int title_activity_main = 2131165271;
    }
}
