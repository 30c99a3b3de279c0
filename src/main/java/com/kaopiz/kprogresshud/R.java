package com.kaopiz.kprogresshud;

/**
 * The HUD's resource ids, written as numbers; res/values/public.xml pins the same ids in the app.
 */
public final class R {
    /**
     * Color resource ids. KProgressHUD reads the default color in its constructor.
     */
    public static final class color {
        public static final int kprogresshud_default_color = 2131034201;
        public static final int kprogresshud_grey_color = 2131034202;
    }

    /**
     * Resource id constant; static final ints are inlined where used.
     */
    public static final class drawable {
        public static final int kprogresshud_spinner = 2131165296;
    }

    /**
     * View ids that KProgressHUD.ProgressDialog looks up after setting its layout.
     */
    public static final class id {
        public static final int background = 2131230764;
        public static final int container = 2131230803;
        public static final int details_label = 2131230818;
        public static final int label = 2131230913;
    }

    /**
     * Layout id that KProgressHUD.ProgressDialog passes to setContentView in onCreate.
     */
    public static final class layout {
        public static final int kprogresshud_hud = 2131427417;
    }
}
