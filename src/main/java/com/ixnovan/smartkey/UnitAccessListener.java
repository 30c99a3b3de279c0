/*
 * Handles unit actions raised by a UserAuthAdapter for UserActivity: editing opens the auth
 * editor, and configuring opens AuthConfigureActivity for the current user.
 */
package com.ixnovan.smartkey;

import android.content.Intent;

import com.ixnovan.smartkey.database.User;

import java.util.ArrayList;

class UnitAccessListener implements UserAuthAdapter.UserInfoListener {
    final UserActivity activity;

    UnitAccessListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthEdit(long unitId) {
        activity.openAuthEditor(true, unitId);
    }

    @Override
    public void onAuthConfigure(long unitId) {
        ArrayList<User.Authorization.UnitAuth> auths = activity.user.getAuthorization().unitAuths;

        // Opens the configure screen only if unitId is among the user's unit authorizations;
        // otherwise the action does nothing.
        for (int i = 0; i < auths.size(); ++i) {
            if (auths.get(i).uid == unitId) {
                Intent intent = new Intent(activity, AuthConfigureActivity.class);
                intent.putExtra("UserId", activity.user.getExpireTime());
                intent.putExtra("UnitUid", unitId);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
