package com.kaopiz.kprogresshud;

/**
 * An indicator that shows progress towards a maximum; f hands it the maximum.
 */
public interface a_2 {
    void a(int max);
}
