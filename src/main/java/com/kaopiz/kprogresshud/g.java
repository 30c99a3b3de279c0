package com.kaopiz.kprogresshud;

/**
 * Color resource ids. f reads the default color in its constructor.
 */
public final class g {
    public static final int kprogresshud_default_color = 2131034201;
    public static final int kprogresshud_grey_color = 2131034202;
}
