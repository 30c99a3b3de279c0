package com.kaopiz.kprogresshud;

class UpdateViewRunnable implements Runnable {
    final SpinView spinView;

    UpdateViewRunnable(SpinView spinView) {
        this.spinView = spinView;
    }

    /**
     * Example: 330 plus 30 reaches 360 and wraps to 0.
     */
    @Override
    public void run() {
        // advance the rotation by 30 degrees, wrapping at 360
        this.spinView.rotateDegrees += 30.0f;

        this.spinView.rotateDegrees = this.spinView.rotateDegrees < 360.f ? this.spinView.rotateDegrees : (this.spinView.rotateDegrees - 360.f);

        this.spinView.invalidate();
        // Reposts itself only while needToUpdateView is set.
        if (this.spinView.needToUpdateView) {
            this.spinView.postDelayed(this, this.spinView.frameTime);
        }
    }
}
