/*
 * Shows the user's keys in a RecyclerView with swipe-to-delete. onCreateView builds a
 * UserKeyAdapter and registers with DataRefresher, so any key change redraws the whole list. It
 * also attaches a SwipeDeleteCallback whose button KeyListDecoration paints. When that callback
 * reports a tap on the button through onRightSwiped, the fragment asks for confirmation, and
 * DeleteKeyListener then removes the key.
 */
package com.ixnovan.smartkey;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment representing a list of Items.
 */
public class KeyListFragment extends Fragment implements DataRefresher.KeyChangeListener,
        SwipeActionListener {
	UserKeyAdapter adapter;
	/**
	 * Stays null if the layout root is not a RecyclerView; KeyListDecoration reads it on every
	 * draw.
	 */
	SwipeDeleteCallback swipeCallback = null;

	public KeyListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_key_list, container, false);

		// If the inflated root is not a RecyclerView, nothing is set up and adapter stays null,
		// which onChanged checks for.
		if (view instanceof RecyclerView) {
			Context context = view.getContext();
			RecyclerView recyclerView = (RecyclerView)view;
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			adapter = new UserKeyAdapter(context);
			recyclerView.setAdapter(adapter);
			RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
			recyclerView.addItemDecoration(itemDecoration);
			DataRefresher.getInstance(context).addListener(this);
		    // Must be created before KeyListDecoration is added, because that decoration calls
		    // swipeCallback.drawPendingDelete on every draw.
		    swipeCallback = new SwipeDeleteCallback(KeyListFragment.this);
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		    recyclerView.addItemDecoration(new KeyListDecoration(this));
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onChanged() {
		if (adapter != null) {
			// A full data-set refresh: any change re-binds every visible row.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The LEFT_VISIBLE button has no action in this list.
	 */
	@Override
	public void onLeftSwiped(int position) {
		// Do nothing
	}

	/**
	 * Receives the adapter position of the row whose button was tapped. Without an attached
	 * activity no dialog can be built, so the request is dropped.
	 */
	@Override
	public void onRightSwiped(int position) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.confirm);
		builder.setMessage(R.string.confirm_delete);
		// The position is fixed now. The null negative listener only closes the dialog.
		builder.setPositiveButton(R.string.confirm, new DeleteKeyListener(KeyListFragment.this,
				position));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
