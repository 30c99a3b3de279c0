package com.kaopiz.kprogresshud;

/**
 * An indicator that shows progress towards a maximum; KProgressHUD hands it the maximum.
 */
public interface Determinate {
    void setMax(int max);
}
