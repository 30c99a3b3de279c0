package com.qmuiteam.qmui.widget.grouplist;

// Stand-in for QMUI's QMUIGroupListView (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections, each a header followed by its rows.
 */
public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /**
     * A row with the title on the left, detail text to its right and no accessory.
     */
    public QMUICommonListItemView createItemView(CharSequence title) {
        QMUICommonListItemView itemView = new QMUICommonListItemView(getContext());
        itemView.setOrientation(QMUICommonListItemView.HORIZONTAL);
        itemView.setText(title);
        itemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        return itemView;
    }

    public static class Section {
        private final Context context;
        private CharSequence title;
        private final List<QMUICommonListItemView> itemViews = new ArrayList<>();

        public Section(Context context) {
            this.context = context;
        }

        public Section setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Appends the row; a non-null listener is called when the row is tapped.
         */
        public Section addItemView(QMUICommonListItemView itemView, View.OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
            itemViews.add(itemView);
            return this;
        }

        /**
         * Adds the header (when a title is set) and then the rows, in order, to the list.
         */
        public void addTo(QMUIGroupListView groupListView) {
            if (title != null) {
                TextView header = new TextView(context);
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
                header.setPadding(padding, padding, padding, padding / 2);
                header.setTextSize(13);
                header.setTextColor(Color.GRAY);
                header.setText(title);
                groupListView.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            for (QMUICommonListItemView itemView : itemViews) {
                if (itemView.getLayoutParams() == null) {
                    groupListView.addView(itemView,
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                } else {
                    groupListView.addView(itemView);
                }
            }
        }
    }
}
