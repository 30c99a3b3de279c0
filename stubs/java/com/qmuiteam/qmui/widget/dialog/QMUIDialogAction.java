package com.qmuiteam.qmui.widget.dialog;

// Stand-in for QMUI's QMUIDialogAction (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

/**
 * One dialog button: its text and the listener its tap calls.
 */
public class QMUIDialogAction {
    final CharSequence text;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        /**
         * Called on a tap of the button; the dialog is not dismissed unless the listener does it.
         *
         * @param index the position of the action among those added to the builder
         */
        void onClick(QMUIDialog dialog, int index);
    }
}
