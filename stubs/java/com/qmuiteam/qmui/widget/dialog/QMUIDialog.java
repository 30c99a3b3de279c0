package com.qmuiteam.qmui.widget.dialog;

// Stand-in for QMUI's QMUIDialog (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

/**
 * A dialog laid out by one of the builders below: title, content, and one button per action.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A dialog showing a message; the message TextView is handed out by getTextView().
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;
        private TextView textView;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(getContext().getString(resId));
        }

        /**
         * The TextView the last created dialog shows, or null before create().
         */
        public TextView getTextView() {
            return textView;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            textView = new TextView(context);
            textView.setText(message);
            textView.setTextSize(16);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(textView);
            return scrollView;
        }
    }

    /**
     * A dialog with one text field, id qmui_dialog_edit_input.
     */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private CharSequence placeholder;
        private int inputType = android.text.InputType.TYPE_CLASS_TEXT;

        public EditTextDialogBuilder(Context context) {
            super(context);
        }

        public EditTextDialogBuilder setPlaceholder(int resId) {
            placeholder = getContext().getString(resId);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            EditText editText = new EditText(context);
            editText.setId(R.id.qmui_dialog_edit_input);
            editText.setHint(placeholder);
            editText.setInputType(inputType);
            editText.setSingleLine(true);
            return editText;
        }
    }

    /**
     * A single-choice list. Tapping a row checks it and reports it; the dialog stays open.
     */
    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener itemListener;
        private int checkedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        /**
         * Index of the checked row, -1 until a row is tapped.
         */
        public int getCheckedIndex() {
            return checkedIndex;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog, Context context) {
            ListView listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_single_choice, items));
            if (checkedIndex >= 0) {
                listView.setItemChecked(checkedIndex, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    checkedIndex = position;
                    if (itemListener != null) {
                        itemListener.onClick(dialog, position);
                    }
                }
            });
            return listView;
        }
    }
}
