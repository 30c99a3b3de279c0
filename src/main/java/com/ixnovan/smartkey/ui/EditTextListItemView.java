/*
 * A grouped list item whose whole row is a single-line text field. The constructor hides the
 * item's usual image and text views, stretches the accessory area across the row and puts an
 * EditText in it; each edit goes to a watcher created with this view. The public methods read,
 * set, hint and focus that field, and setTextChangedListener stores the callback for text changes.
 */
package com.ixnovan.smartkey.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnovan.smartkey.R;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class EditTextListItemView extends QMUICommonListItemView {
    private EditText editText;
    /**
     * Set through setTextChangedListener; may stay null.
     */
    EditTextListItemView.TextChangedListener listener;

    public EditTextListItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int height = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Widens the accessory container first so the field added below has room to fill the row.
        setupAccessory();
        mImageView.setVisibility(GONE);
        mTextContainer.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        mDetailTextView.setVisibility(GONE);

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new EditTextWatcher(this));
        setAccessoryType(3);
        addAccessoryCustomView(editText);
        // The EditText only has layout params once it has been added to its parent, so its width
        // is set to match_parent after addAccessoryCustomView rather than before.
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        editText.setLayoutParams(layoutParams);
    }

    /**
     * RelativeLayout.LayoutParams.removeRule needs API 17, which this annotation declares;
     * dropping the right alignment and setting full width lets the container span the row.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupAccessory() {
        FrameLayout accessoryView = findViewById(R.id.group_list_item_accessoryView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accessoryView.getLayoutParams();
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        accessoryView.setLayoutParams(lp);
    }

    public void focusEdit() {
        editText.requestFocus();
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Returns the current text as a String; an empty field gives an empty string.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String edit) {
        editText.setText(edit);
    }

    public void setTextChangedListener(EditTextListItemView.TextChangedListener textChangedListener) {
        listener = textChangedListener;
    }

    public interface TextChangedListener {
        void onTextChanged(String text);
    }

}
