/*
 * A grouped list item, full width and fixed at the theme's list item height, that can show a
 * checkmark icon as its accessory.
 */
package com.ixnovan.smartkey.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnovan.smartkey.R;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class CheckableListItemView extends QMUICommonListItemView {
    private ImageView icon;

    public CheckableListItemView(Context context) {
        super(context);
        // One icon instance is made here and reused by every call to setChecked.
        icon = new ImageView(context);
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.qmui_icon_checkmark));
        setOrientation(LinearLayout.VERTICAL);
        int height = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * True passes accessory type 3 and adds the shared checkmark icon; false passes type 0 and
     * adds nothing. A null argument fails when unboxed.
     */
    public void setChecked(Boolean checked) {
        if (checked) {
            super.setAccessoryType(3);
            addAccessoryCustomView(icon);
        } else {
            super.setAccessoryType(0);
        }
    }

}
