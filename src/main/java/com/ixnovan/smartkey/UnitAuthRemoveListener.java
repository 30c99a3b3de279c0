package com.ixnovan.smartkey;

import android.content.DialogInterface;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;

class UnitAuthRemoveListener implements DialogInterface.OnClickListener {
    final UserActivity activity;
    final int position;

    UnitAuthRemoveListener(UserActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int unitAuthIndex = activity.sectionAdapter.toInnerPosition(position);
        activity.user.getAuthorization().unitAuths.remove(unitAuthIndex - 1);
        SmartKeyDbHelper.getInstance(activity).updateUser(activity.user);
        activity.infoAdapter.setUser(activity, activity.user);
        activity.infoAdapter.notifyItemRemoved(position);
    }
}
