package com.kaopiz.kprogresshud;

/**
 * An indicator that animates without progress; f hands it the animation speed.
 */
public interface c_2 {
    /**
     * Speed factor: 1 is the normal speed, 2 twice as fast.
     */
    void a(float scale);
}
