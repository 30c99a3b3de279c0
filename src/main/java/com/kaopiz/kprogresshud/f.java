package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Progress HUD around the dialog a_2. Before the dialog is created, setters only store values, and
 * onCreate applies them.
 */
public class f {

    public enum b_2 {
        SPIN_INDETERMINATE,
        PIE_DETERMINATE,
        ANNULAR_DETERMINATE,
        BAR_DETERMINATE
    }

    a_2 a;
    // delay in milliseconds before the dialog is shown
    private int i_3;
    // posts the delayed show
    private Handler j_3;
    // set on dismiss so a pending delayed show is skipped
    boolean k;
    private Context e;
    // background color
    private int c;
    private int g_3;
    private int f_3;

    private float d;
    // dim amount behind the dialog
    private float b;
    private boolean h;

    /**
     * Views exist only after onCreate. Until then the setters just store values, which a()
     * applies.
     */
    class a_2 extends Dialog {
        private View c;
        private com.kaopiz.kprogresshud.a_2 a;
        private c_2 b;
        private TextView d;
        private String f_3;
        private TextView e;
        private String g;
        private BackgroundLayout i_3;
        private FrameLayout h;
        private int j_3, k;
        /**
         * Label colors start at -1, which as an ARGB int is opaque white.
         */
        private int l = -1;
        private int m = -1;

        public a_2(Context context) {
            super(context);
        }

        /**
         * Must run after setContentView, since every lookup here uses the inflated layout.
         */
        private void a() {
            i_3 = (BackgroundLayout) findViewById(i.background);
            i_3.a(f.this.c);
            i_3.a(f.this.d);

            // The size is overridden only when j_3 is nonzero. Otherwise the layout's own size
            // stays.
            if (j_3 != 0) {
                b();
            }

            h = (FrameLayout) findViewById(i.container);
            b(c);

            if (a != null) {
                a.a(f.this.g_3);
            }

            if (b != null) {
                b.a(f.this.f_3);
            }

            d = findViewById(i.label);
            b(f_3, l);

            e = findViewById(i.details_label);
            a(g, m);
        }

        private void b() {
            ViewGroup.LayoutParams params = i_3.getLayoutParams();
            params.width = com.kaopiz.kprogresshud.b_2.a(j_3, getContext());
            params.height = com.kaopiz.kprogresshud.b_2.a(k, getContext());
            i_3.setLayoutParams(params);
        }

        private void b(View customView) {
            if (customView == null) return;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            h.addView(customView, layoutParams);
        }

        /**
         * Null is ignored. The view is kept so onCreate can add it, and while showing it replaces
         * the container contents at once. a and b change only when the view matches their type, so
         * an earlier one stays otherwise.
         */
        public void a(View customView) {
            if (customView != null) {
                if (customView instanceof com.kaopiz.kprogresshud.a_2) {
                    a = (com.kaopiz.kprogresshud.a_2) customView;
                }

                if (customView instanceof c_2) {
                    b = (c_2) customView;
                }

                this.c = customView;

                if (isShowing()) {
                    h.removeAllViews();
                    b(customView);
                }
            }
        }

        /**
         * Keeps any color l from an earlier b(label, color) call. A null label hides the view.
         */
        public void a(String label) {
            this.f_3 = label;
            if (d != null) {
                if (label != null) {
                    d.setText(label);
                    d.setVisibility(View.VISIBLE);
                } else {
                    d.setVisibility(View.GONE);
                }
            }
        }

        public void a(String details, int color) {
            this.g = details;
            this.m = color;
            if (e != null) {
                if (details != null) {
                    e.setText(details);
                    e.setTextColor(color);
                    e.setVisibility(View.VISIBLE);
                } else {
                    e.setVisibility(View.GONE);
                }
            }
        }

        public void b(String label, int color) {
            this.f_3 = label;
            this.l = color;
            if (d != null) {
                if (label != null) {
                    d.setText(label);
                    d.setTextColor(color);
                    d.setVisibility(View.VISIBLE);
                } else {
                    d.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(j.kprogresshud_hud);

            Window window = getWindow();
            // A transparent window means only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // f.b is 0 unless changed, and with a dim amount of 0 FLAG_DIM_BEHIND darkens nothing.
            layoutParams.dimAmount = f.this.b;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            setCanceledOnTouchOutside(false);
            a();
        }
    }

    /**
     * e and a are set before a(b_2), which builds the indicator from e and hands it to a.
     */
    public f(Context context) {
        this.e = context;
        a = new a_2(context);
        b = 0f;
        c = context.getResources().getColor(g.kprogresshud_default_color);
        f_3 = 1;
        d = 10;
        h = true;
        i_3 = 0;
        k = false;

        a(b_2.SPIN_INDETERMINATE);
    }

    /**
     * Creates a HUD for the given context.
     */
    public static f a(Context context) {
        return new f(context);
    }

    /**
     * Sets the indicator style.
     */
    public f a(b_2 style) {
        // Every constant is handled, so view is never null below. A null style throws when
        // switched on.
        View view = null;
        switch (style) {
            case SPIN_INDETERMINATE:
                view = new SpinView(e);
                break;
            case PIE_DETERMINATE:
                view = new PieView(e);
                break;
            case ANNULAR_DETERMINATE:
                view = new AnnularView(e);
                break;
            case BAR_DETERMINATE:
                view = new BarView(e);
                break;
        }
        this.a.a(view);

        return this;
    }

    /**
     * Specify a label for a HUD
     */
    public f a(String label) {
        a.a(label);
        return this;
    }

    /**
     * Sets whether the HUD can be cancelled with the back button
     */
    public f a(boolean cancellable) {
        a.setCancelable(cancellable);
        // This also clears any cancel listener set earlier.
        a.setOnCancelListener(null);
        return this;
    }

    /**
     * Dismisses the HUD and drops a pending delayed show.
     */
    public void a() {
        // Set first, so a posted d_2 will not show the dialog even if it still runs.
        k = true;
        // The cast requires e to be an Activity. The dialog is dismissed only while that activity
        // is not finishing and the dialog is showing.
        if (e != null &&
            ((Activity) e).isFinishing() == false &&
            a != null && a.isShowing()) {
            a.dismiss();
        }
        // Drops the pending delayed show. The next delayed c() creates a new Handler.
        if (j_3 != null) {
            j_3.removeCallbacksAndMessages(null);
            j_3 = null;
        }
    }

    /**
     * Whether the HUD is showing.
     */
    public boolean b() {
        return a != null && a.isShowing();
    }

    /**
     * Shows the HUD, delayed when a delay is set.
     */
    public f c() {
        // Does nothing while showing. k is cleared so a HUD dismissed earlier can show again.
        if (!b()) {
            k = false;
            if (i_3 == 0) {
                a.show();
            } else {
                // The Handler binds to the calling thread's looper, so a delayed c() must run on a
                // thread that has one.
                j_3 = new Handler();
                j_3.postDelayed(new d_2(this), i_3);
            }
        }
        return this;
    }
}
