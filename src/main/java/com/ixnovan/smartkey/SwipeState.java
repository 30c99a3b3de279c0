package com.ixnovan.smartkey;

// different states of the swipe
enum SwipeState {
    // nothing is showing
    GONE,
    // the left side is showing
    LEFT_VISIBLE,
    // the right side is showing
    RIGHT_VISIBLE;
}
