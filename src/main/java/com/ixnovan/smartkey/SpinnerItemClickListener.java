/*
 * Makes the spinner's item views act as a single choice. The clicked view is checked, all others
 * are unchecked, and its index is stored as the activity's selection.
 */
package com.ixnovan.smartkey;

import android.view.View;

import com.ixnovan.smartkey.ui.CheckableListItemView;

class SpinnerItemClickListener implements View.OnClickListener {

    final SpinnerActivity activity;

    SpinnerItemClickListener(SpinnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views of any other kind are ignored.
        if (view instanceof CheckableListItemView) {
            for (int index = 0; index < activity.itemViews.size(); index++) {
                // Views are matched by identity, so selection is the view's index in itemViews.
                if (activity.itemViews.get(index) == view) {
                    ((CheckableListItemView) activity.itemViews.get(index)).setChecked(true);
                    activity.selection = index;
                } else {
                    ((CheckableListItemView) activity.itemViews.get(index)).setChecked(false);
                }
            }
        }
    }
}
