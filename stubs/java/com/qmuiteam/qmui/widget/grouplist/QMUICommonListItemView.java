package com.qmuiteam.qmui.widget.grouplist;

// Stand-in for QMUI's QMUICommonListItemView (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

/**
 * A list row: optional image on the left, title and detail text, and an accessory on the right.
 */
public class QMUICommonListItemView extends RelativeLayout {
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_CUSTOM = 3;

    /** Detail text under the title. */
    public static final int VERTICAL = 0;
    /** Detail text to the right of the title. */
    public static final int HORIZONTAL = 1;

    protected ImageView mImageView;
    protected LinearLayout mTextContainer;
    protected TextView mTextView;
    protected TextView mDetailTextView;
    protected FrameLayout mAccessoryView;
    private int accessoryType = ACCESSORY_TYPE_NONE;

    public QMUICommonListItemView(Context context) {
        super(context);
        int padding = dp(16);
        setPadding(padding, 0, padding, 0);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.qmui_list_item_height, value, true)) {
            setMinimumHeight(TypedValue.complexToDimensionPixelSize(value.data,
                    getResources().getDisplayMetrics()));
        }
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            setBackgroundResource(value.resourceId);
        }

        mImageView = new ImageView(context);
        mImageView.setId(View.generateViewId());
        mImageView.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_LEFT);
        imageParams.addRule(CENTER_VERTICAL);
        imageParams.rightMargin = dp(12);
        addView(mImageView, imageParams);

        mAccessoryView = new FrameLayout(context);
        mAccessoryView.setId(R.id.group_list_item_accessoryView);
        mAccessoryView.setVisibility(GONE);
        LayoutParams accessoryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accessoryParams.addRule(ALIGN_PARENT_RIGHT);
        accessoryParams.addRule(CENTER_VERTICAL);
        accessoryParams.leftMargin = dp(12);
        addView(mAccessoryView, accessoryParams);

        mTextContainer = new LinearLayout(context);
        mTextContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(16);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextSize(14);
        mDetailTextView.setTextColor(Color.GRAY);
        mDetailTextView.setVisibility(GONE);
        mTextContainer.addView(mTextView);
        mTextContainer.addView(mDetailTextView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RIGHT_OF, mImageView.getId());
        textParams.addRule(LEFT_OF, mAccessoryView.getId());
        textParams.addRule(CENTER_VERTICAL);
        addView(mTextContainer, textParams);

        setOrientation(VERTICAL);
    }

    /**
     * HORIZONTAL puts the detail text right-aligned beside the title, VERTICAL under it.
     */
    public void setOrientation(int orientation) {
        LinearLayout.LayoutParams detailParams;
        if (orientation == HORIZONTAL) {
            mTextContainer.setOrientation(LinearLayout.HORIZONTAL);
            detailParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            detailParams.leftMargin = dp(8);
            mDetailTextView.setGravity(Gravity.END);
        } else {
            mTextContainer.setOrientation(LinearLayout.VERTICAL);
            detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mDetailTextView.setGravity(Gravity.START);
        }
        mDetailTextView.setLayoutParams(detailParams);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setDetailText(CharSequence text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Clears the accessory area, then shows a chevron (CHEVRON), leaves it empty for
     * addAccessoryCustomView (CUSTOM), or hides it (NONE).
     */
    public void setAccessoryType(int type) {
        accessoryType = type;
        mAccessoryView.removeAllViews();
        if (type == ACCESSORY_TYPE_CHEVRON) {
            TextView chevron = new TextView(getContext());
            chevron.setText("\u203A");
            chevron.setTextSize(22);
            chevron.setTextColor(Color.GRAY);
            mAccessoryView.addView(chevron);
            mAccessoryView.setVisibility(VISIBLE);
        } else if (type == ACCESSORY_TYPE_CUSTOM) {
            mAccessoryView.setVisibility(VISIBLE);
        } else {
            mAccessoryView.setVisibility(GONE);
        }
    }

    /**
     * Puts the view into the accessory area when the accessory type is CUSTOM.
     */
    public void addAccessoryCustomView(View view) {
        if (accessoryType != ACCESSORY_TYPE_CUSTOM) {
            return;
        }
        if (view.getLayoutParams() == null) {
            mAccessoryView.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL));
        } else {
            mAccessoryView.addView(view);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
