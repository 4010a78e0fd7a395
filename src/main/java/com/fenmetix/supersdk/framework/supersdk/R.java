package com.fenmetix.supersdk.framework.supersdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int super_dialog_confirm = 2131231112;
        public static final int super_dialog_content = 2131231113;
        public static final int super_dialog_title = 2131231114;
        public static final int tv_super_toast = 2131231175;

        private id() {
        }
    }

    public static final class drawable {
        public static final int super_btn_bg = 2131165453;
        public static final int super_dialog_bg = 2131165454;
        public static final int super_line = 2131165455;
        public static final int supersdk_toast_background_white = 2131165456;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int supersdk_dialog = 2131427466;
        public static final int supersdk_toast = 2131427467;

        private layout() {
        }
    }

    public static final class style {
        public static final int super_dialog_style = 2131755751;

        private style() {
        }
    }
}
