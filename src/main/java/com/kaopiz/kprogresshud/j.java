package com.kaopiz.kprogresshud;

/**
 * Layout id that a_2 passes to setContentView in onCreate.
 */
public final class j {
    public static final int kprogresshud_hud = 2131427417;
}
