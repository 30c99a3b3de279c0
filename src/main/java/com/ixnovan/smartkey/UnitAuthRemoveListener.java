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
        int unitAuthIndex = activity.sectionHelper.getIndexInSection(position);
        activity.user.getAuthorization().unitAuths.remove(unitAuthIndex - 1);
        SmartKeyDbHelper.getInstance(activity).updateUser(activity.user);
        activity.adapter.setData(activity, activity.user);
        activity.adapter.notifyItemRemoved(position);
    }
}
