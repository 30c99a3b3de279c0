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
 * Progress HUD around its dialog, ProgressDialog. Before the dialog is created, setters only store
 * values, and onCreate applies them.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE,
        PIE_DETERMINATE,
        ANNULAR_DETERMINATE,
        BAR_DETERMINATE
    }

    ProgressDialog progressDialog;
    // delay in milliseconds before the dialog is shown
    private int graceTimeMs;
    // posts the delayed show
    private Handler graceTimer;
    // set on dismiss so a pending delayed show is skipped
    boolean finished;
    private Context context;
    // background color
    private int windowColor;
    private int maxProgress;
    private int animateSpeed;

    private float cornerRadius;
    // dim amount behind the dialog
    private float dimAmount;
    private boolean autoDismiss;

    /**
     * Views exist only after onCreate. Until then the setters just store values, which initViews()
     * applies.
     */
    class ProgressDialog extends Dialog {
        private View view;
        private Determinate determinateView;
        private Indeterminate indeterminateView;
        private TextView labelText;
        private String label;
        private TextView detailsText;
        private String detailsLabel;
        private BackgroundLayout backgroundLayout;
        private FrameLayout customViewContainer;
        private int width, height;
        /**
         * Label colors start at -1, which as an ARGB int is opaque white.
         */
        private int labelColor = -1;
        private int detailsColor = -1;

        public ProgressDialog(Context context) {
            super(context);
        }

        /**
         * Must run after setContentView, since every lookup here uses the inflated layout.
         */
        private void initViews() {
            backgroundLayout = findViewById(R.id.background);
            backgroundLayout.setBaseColor(KProgressHUD.this.windowColor);
            backgroundLayout.setCornerRadius(KProgressHUD.this.cornerRadius);

            // The size is overridden only when width is nonzero. Otherwise the layout's own size
            // stays.
            if (width != 0) {
                updateBackgroundSize();
            }

            customViewContainer = findViewById(R.id.container);
            addViewToFrame(view);

            if (determinateView != null) {
                determinateView.setMax(KProgressHUD.this.maxProgress);
            }

            if (indeterminateView != null) {
                indeterminateView.setAnimationSpeed(KProgressHUD.this.animateSpeed);
            }

            labelText = findViewById(R.id.label);
            setLabel(label, labelColor);

            detailsText = findViewById(R.id.details_label);
            setDetailsLabel(detailsLabel, detailsColor);
        }

        private void updateBackgroundSize() {
            ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
            params.width = Helper.dpToPixel(width, getContext());
            params.height = Helper.dpToPixel(height, getContext());
            backgroundLayout.setLayoutParams(params);
        }

        private void addViewToFrame(View customView) {
            if (customView == null) return;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            customViewContainer.addView(customView, layoutParams);
        }

        /**
         * Null is ignored. The view is kept so onCreate can add it, and while showing it replaces
         * the container contents at once. determinateView and indeterminateView change only when the
         * view matches their type, so an earlier one stays otherwise.
         */
        public void setView(View customView) {
            if (customView != null) {
                if (customView instanceof Determinate) {
                    determinateView = (Determinate) customView;
                }

                if (customView instanceof Indeterminate) {
                    indeterminateView = (Indeterminate) customView;
                }

                this.view = customView;

                if (isShowing()) {
                    customViewContainer.removeAllViews();
                    addViewToFrame(customView);
                }
            }
        }

        /**
         * Keeps any labelColor from an earlier setLabel(label, color) call. A null label hides the
         * view.
         */
        public void setLabel(String label) {
            this.label = label;
            if (labelText != null) {
                if (label != null) {
                    labelText.setText(label);
                    labelText.setVisibility(View.VISIBLE);
                } else {
                    labelText.setVisibility(View.GONE);
                }
            }
        }

        public void setDetailsLabel(String details, int color) {
            this.detailsLabel = details;
            this.detailsColor = color;
            if (detailsText != null) {
                if (details != null) {
                    detailsText.setText(details);
                    detailsText.setTextColor(color);
                    detailsText.setVisibility(View.VISIBLE);
                } else {
                    detailsText.setVisibility(View.GONE);
                }
            }
        }

        public void setLabel(String label, int color) {
            this.label = label;
            this.labelColor = color;
            if (labelText != null) {
                if (label != null) {
                    labelText.setText(label);
                    labelText.setTextColor(color);
                    labelText.setVisibility(View.VISIBLE);
                } else {
                    labelText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.kprogresshud_hud);

            Window window = getWindow();
            // A transparent window means only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // dimAmount is 0 unless changed, and with a dim amount of 0 FLAG_DIM_BEHIND darkens nothing.
            layoutParams.dimAmount = KProgressHUD.this.dimAmount;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            setCanceledOnTouchOutside(false);
            initViews();
        }
    }

    /**
     * context and progressDialog are set before setStyle(Style), which builds the indicator from
     * context and hands it to progressDialog.
     */
    public KProgressHUD(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        dimAmount = 0f;
        windowColor = context.getResources().getColor(R.color.kprogresshud_default_color);
        animateSpeed = 1;
        cornerRadius = 10;
        autoDismiss = true;
        graceTimeMs = 0;
        finished = false;

        setStyle(Style.SPIN_INDETERMINATE);
    }

    /**
     * Creates a HUD for the given context.
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Sets the indicator style.
     */
    public KProgressHUD setStyle(Style style) {
        // Every constant is handled, so view is never null below. A null style throws when
        // switched on.
        View view = null;
        switch (style) {
            case SPIN_INDETERMINATE:
                view = new SpinView(context);
                break;
            case PIE_DETERMINATE:
                view = new PieView(context);
                break;
            case ANNULAR_DETERMINATE:
                view = new AnnularView(context);
                break;
            case BAR_DETERMINATE:
                view = new BarView(context);
                break;
        }
        this.progressDialog.setView(view);

        return this;
    }

    /**
     * Specify a label for a HUD
     */
    public KProgressHUD setLabel(String label) {
        progressDialog.setLabel(label);
        return this;
    }

    /**
     * Sets whether the HUD can be cancelled with the back button
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        progressDialog.setCancelable(cancellable);
        // This also clears any cancel listener set earlier.
        progressDialog.setOnCancelListener(null);
        return this;
    }

    /**
     * Dismisses the HUD and drops a pending delayed show.
     */
    public void dismiss() {
        // Set first, so a posted GraceTimerRunnable will not show the dialog even if it still runs.
        finished = true;
        // The cast requires context to be an Activity. The dialog is dismissed only while that
        // activity is not finishing and the dialog is showing.
        if (context != null &&
            ((Activity) context).isFinishing() == false &&
            progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Drops the pending delayed show. The next delayed show() creates a new Handler.
        if (graceTimer != null) {
            graceTimer.removeCallbacksAndMessages(null);
            graceTimer = null;
        }
    }

    /**
     * Whether the HUD is showing.
     */
    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Shows the HUD, delayed when a delay is set.
     */
    public KProgressHUD show() {
        // Does nothing while showing. finished is cleared so a HUD dismissed earlier can show again.
        if (!isShowing()) {
            finished = false;
            if (graceTimeMs == 0) {
                progressDialog.show();
            } else {
                // The Handler binds to the calling thread's looper, so a delayed show() must run on a
                // thread that has one.
                graceTimer = new Handler();
                graceTimer.postDelayed(new GraceTimerRunnable(this), graceTimeMs);
            }
        }
        return this;
    }
}
