/*
 * Shows a dialog fragment in which a packed integer address is edited as three number fields: a
 * first field, a second field shown as one decimal digit, and a bit field shown as 1 to 4.
 * newInstance carries the starting address in the fragment arguments. onCreateDialog splits that
 * address into the fields and attaches click, text and key listeners to them. The positive
 * button's AddressConfirmListener packs the fields back into address and then calls
 * confirmListener. getAddress gives the starting value until a confirm overwrites it.
 */
package com.ixnovan.smartkey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public class AddressEditDialog extends DialogFragment {

    /**
     * These are bound in onCreateDialog and read by the listeners created there, including
     * AddressConfirmListener.
     */
    EditText firstField;
    EditText secondField;
    EditText bitField;
    /**
     * Packed as (first*10 + second)*4 + (bit-1).
     */
    int address;

    /**
     * Called with the positive button's click, after address has been repacked.
     */
    DialogInterface.OnClickListener confirmListener;

    public static AddressEditDialog newInstance(int address) {
        AddressEditDialog dialog = new AddressEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("Address", address);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window wnd = getDialog().getWindow();
        if(wnd == null) {
            return;
        }
        // Asks for the soft keyboard to show when the dialog window appears. The window exists
        // here because onCreateDialog has already run.
        wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public int getAddress() {
        return address;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.address_edit);
        // Without an activity no layout is inflated and the field references stay unset, so the
        // dialog has only a title.
        if (context == null)
            return builder.create();

        View layout = View.inflate(context, R.layout.fragment_address_edit, null);
        firstField = layout.findViewById(R.id.editFirst);
        secondField = layout.findViewById(R.id.editSecond);
        bitField = layout.findViewById(R.id.editBit);

        Bundle args = getArguments();
        if(args == null) {
            address = 0;
        } else {
            address = args.getInt("Address", 0);
        }

        // This splits the packed address. For example, 50>>2 = 12 gives first 1 and second 2, and
        // (50&3)+1 gives bit 3.
        firstField.setText(String.valueOf((address>>2)/10));
        secondField.setText(String.valueOf((address>>2)%10));
        bitField.setText(String.valueOf((address&0x03)+1));
        // Selecting the text lets the first keystroke replace it.
        firstField.selectAll();

        firstField.setOnClickListener(new SelectFirstOnClickListener(this));
        secondField.setOnClickListener(new SelectSecondOnClickListener(this));
        bitField.setOnClickListener(new SelectBitOnClickListener(this));

        firstField.addTextChangedListener(new FirstFieldTextWatcher(this));
        secondField.addTextChangedListener(new SecondFieldTextWatcher(this));

        firstField.setOnKeyListener(new NumberKeyListener(this));
        secondField.setOnKeyListener(new KeyFilterListener(this));
        // The bit field's AddressKeyListener accepts only keys 1 to 4 and sends delete back to the
        // second field.
        bitField.setOnKeyListener(new AddressKeyListener(this));

        builder.setView(layout);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.alertdialog_ok, new AddressConfirmListener(this));
        return builder.create();
    }
}
