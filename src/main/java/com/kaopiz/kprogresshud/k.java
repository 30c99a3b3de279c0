package com.kaopiz.kprogresshud;

class k implements Runnable {
    final SpinView a;

    k(SpinView spinView) {
        this.a = spinView;
    }

    /**
     * Example: 330 plus 30 reaches 360 and wraps to 0.
     */
    @Override
    public void run() {
        // advance the rotation by 30 degrees, wrapping at 360
        this.a.a += 30.0f;

        this.a.a = this.a.a < 360.f ? this.a.a : (this.a.a - 360.f);

        this.a.invalidate();
        // Reposts itself only while c is set.
        if (this.a.c) {
            this.a.postDelayed(this, this.a.b);
        }
    }
}
