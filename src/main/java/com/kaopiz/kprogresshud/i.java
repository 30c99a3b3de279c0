package com.kaopiz.kprogresshud;

/**
 * View ids that a_2 looks up after setting its layout.
 */
public final class i {
    public static final int background = 2131230764;
    public static final int container = 2131230803;
    public static final int details_label = 2131230818;
    public static final int label = 2131230913;
}
