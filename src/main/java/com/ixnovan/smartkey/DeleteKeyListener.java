/*
 * Positive-button handler of the key delete dialog. It removes the key from the adapter at the
 * position captured when the dialog was built.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

@SuppressWarnings("Convert2Lambda")
class DeleteKeyListener implements DialogInterface.OnClickListener {
	final KeyListFragment fragment;
	final int position;

	DeleteKeyListener(KeyListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.removeKey(position);
	}
}
