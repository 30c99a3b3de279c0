package com.kaopiz.kprogresshud;

/**
 * Runs after the delay posted by f.c().
 */
class d_2 implements Runnable {
    final f a;

    d_2(f hud) {
        this.a = hud;
    }
    @Override
    public void run() {
        // Skipped when f.a() ran after c() posted this, since a() sets k.
        if (a.a != null && !a.k) {
            a.a.show();
        }
    }
}
