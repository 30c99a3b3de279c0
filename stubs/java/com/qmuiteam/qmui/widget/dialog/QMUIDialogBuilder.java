package com.qmuiteam.qmui.widget.dialog;

// Stand-in for QMUI's QMUIDialogBuilder (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dialog builders. Setters return the concrete builder so calls can be chained.
 */
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    private final Context context;
    private CharSequence title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    @SuppressWarnings("unchecked")
    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(text, listener));
        return (T) this;
    }

    public T addAction(int resId, QMUIDialogAction.ActionListener listener) {
        return addAction(context.getString(resId), listener);
    }

    public QMUIDialog create() {
        return create(R.style.QMUI_Dialog);
    }

    /**
     * Builds the dialog with the given theme without showing it.
     */
    public QMUIDialog create(int styleRes) {
        final QMUIDialog dialog = new QMUIDialog(context, styleRes);
        Context themed = dialog.getContext();
        int padding = dp(themed, 24);

        LinearLayout root = new LinearLayout(themed);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, padding, 0, dp(themed, 8));

        if (title != null) {
            TextView titleView = new TextView(themed);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, 0, padding, dp(themed, 16));
            root.addView(titleView);
        }

        View content = onCreateContent(dialog, themed);
        if (content != null) {
            // The weight lets a long message or list shrink so the buttons stay on screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = padding;
            params.rightMargin = padding;
            root.addView(content, params);
        }

        LinearLayout buttonBar = new LinearLayout(themed);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(dp(themed, 8), dp(themed, 8), dp(themed, 8), 0);
        for (int i = 0; i < actions.size(); i++) {
            final QMUIDialogAction action = actions.get(i);
            final int index = i;
            Button button = new Button(themed, null, android.R.attr.borderlessButtonStyle);
            button.setText(action.text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.listener != null) {
                        action.listener.onClick(dialog, index);
                    }
                }
            });
            buttonBar.addView(button);
        }
        root.addView(buttonBar);

        dialog.setContentView(root);
        return dialog;
    }

    /**
     * The view between title and buttons, built afresh for each dialog.
     */
    protected abstract View onCreateContent(QMUIDialog dialog, Context context);

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
