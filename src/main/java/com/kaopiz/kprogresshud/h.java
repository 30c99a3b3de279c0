package com.kaopiz.kprogresshud;

/**
 * Resource id constant; static final ints are inlined where used.
 */
public final class h {
    public static final int kprogresshud_spinner = 2131165296;
}
