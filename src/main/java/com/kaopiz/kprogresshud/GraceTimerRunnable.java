package com.kaopiz.kprogresshud;

/**
 * Runs after the delay posted by KProgressHUD.show().
 */
class GraceTimerRunnable implements Runnable {
    final KProgressHUD hud;

    GraceTimerRunnable(KProgressHUD hud) {
        this.hud = hud;
    }
    @Override
    public void run() {
        // Skipped when dismiss() ran after show() posted this, since dismiss() sets finished.
        if (hud.progressDialog != null && !hud.finished) {
            hud.progressDialog.show();
        }
    }
}
