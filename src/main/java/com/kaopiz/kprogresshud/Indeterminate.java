package com.kaopiz.kprogresshud;

/**
 * An indicator that animates without progress; KProgressHUD hands it the animation speed.
 */
public interface Indeterminate {
    /**
     * Speed factor: 1 is the normal speed, 2 twice as fast.
     */
    void setAnimationSpeed(float scale);
}
