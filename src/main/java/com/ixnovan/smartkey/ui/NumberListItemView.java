/*
 * A grouped list item with an EditText accessory for entering a whole number of at most eight
 * digits. getNumber and setNumber convert between the field text and an int, and a watcher created
 * with this view receives each edit.
 */
package com.ixnovan.smartkey.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnovan.smartkey.R;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class NumberListItemView extends QMUICommonListItemView {
    private EditText numberEditText;
    NumberListItemView.NumberChangedListener listener;

    public NumberListItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int height = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

        numberEditText = new EditText(context);
        numberEditText.setInputType(8195);
        // Limits typed input to the digits 0 to 9.
        numberEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        numberEditText.setEms(8);
        numberEditText.addTextChangedListener(new NumberTextWatcher(this));
        // Eight digits cap a typed value at 99999999, which fits in an int, so a full field still
        // parses.
        numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        setAccessoryType(3);
        addAccessoryCustomView(numberEditText);
    }

    /**
     * Parses the current text; empty text makes Integer.parseInt throw NumberFormatException.
     */
    public int getNumber() {
        String number = numberEditText.getText().toString();
        return Integer.parseInt(number);
    }

    /**
     * Writes the decimal form of number, for example 42 as "42"; the length filter also applies to
     * text set here.
     */
    public void setNumber(int number) {
        String numString = String.valueOf(number);
        numberEditText.setText(numString);
    }

    public void setNumberChangedListener(NumberChangedListener numberChangedListener) {
        listener = numberChangedListener;
    }

    public interface NumberChangedListener {
        void onNumberChanged(int number);
    }

}
