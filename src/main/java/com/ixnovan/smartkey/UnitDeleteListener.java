/*
 * Deletes a unit once the dialog is confirmed. It maps the outer list position to a unit id,
 * deletes that unit from the database and prunes authorizations. It then removes the unit from the
 * in-memory list and notifies the removal.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.util.Log;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

class UnitDeleteListener implements DialogInterface.OnClickListener {

    final CommunityActivity activity;
    final int position;
    UnitDeleteListener(CommunityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Two steps: sectionAdapter turns the outer position into an inner one, then presenter
        // turns that into a unit id.
        long unitId = activity.presenter.getUnitIdAt(activity.sectionAdapter.toInnerPosition(position));
        // A header, the info row or a position past the end gives -1, and nothing is deleted.
        if (unitId < 0) {
            Log.e(CommunityActivity.TAG, "unit id should not < 0");
            return;
        }
        SmartKeyDbHelper.getInstance(activity).deleteUnit(unitId);
        // Runs after the database delete, so pruning sees the unit already gone.
        User.pruneAuthorizations(activity);
        // The inner position is computed again, which gives the same value since the headers have
        // not changed.
        activity.presenter.removeUnit(activity.sectionAdapter.toInnerPosition(position));
        // The outer position is passed here, not the inner one.
        activity.presenter.notifyItemRemoved(position);
    }
}
