/*
 * Shows the keys as a vertical, divided list and lets the user delete a key by swiping it away,
 * after a confirmation dialog. i0 inflates the layout and, if its root is a RecyclerView, creates
 * the adapter, registers with KeyManager and attaches the swipe handling. The adapter and swipe
 * callback it stores are shared by refresh, the drawing decoration and confirmDelete.
 */
package com.ixnovan.smartkey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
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
 * A fragment showing the list of keys.
 */
public class KeyFragment extends Fragment implements KeyManager.KeyChangeListener, Refreshable
{
    /**
     * Stays null until i0 finds a RecyclerView, so refresh has to check it.
     */
    private KeyAdapter adapter;
    private SwipeCallback swipeCallback = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public KeyFragment()
    {
    }

    /**
     * Does nothing before the list is built; after that, every row is rebound.
     */
    @Override
    public void refresh()
    {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void e0(Bundle savedInstanceState)
    {
        super.e0(savedInstanceState);
    }

    @Override
    public View i0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Passing false leaves attaching the view to the caller.
        View view = inflater.inflate(R.layout.fragment_key_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            // If the layout root is not a RecyclerView, none of this setup runs and the adapter
            // stays null.
            RecyclerView recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The inline assignment keeps the adapter that refresh and confirmDelete use later.
            recyclerView.setAdapter(adapter = new KeyAdapter(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

            KeyManager.getInstance(context).addListener(this);

            // add swipe callback
            swipeCallback = new SwipeCallback(this);
            // ItemTouchHelper sends swipe gestures on the list to SwipeCallback, which was given
            // this fragment.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void i(Canvas c, RecyclerView parent, RecyclerView.State state)
                {
                    // The callback draws on the list canvas each time this decoration hook runs.
                    swipeCallback.draw(c);
                }
            });
        }

        return view;
    }

    @Override
    public void confirmDelete(final int position)
    {
        FragmentActivity context = k();
        // With no activity, no dialog is shown and the key is kept.
        if(context == null)
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle(R.string.confirm);
        dialog.setMessage(R.string.confirm_delete);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The position comes from the moment of the swipe, and the key is removed only if
                // the user confirms.
                adapter.remove(position);
            }
        });
        // A null listener just closes the dialog and leaves the key in place.
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onItemSelected(int position) {

    }
}
