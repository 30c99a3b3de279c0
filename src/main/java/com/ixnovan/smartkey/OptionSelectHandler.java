/*
 * Turns a tapped option's text into a screen launch for the session held by the owning
 * OptionListFragment. Each branch builds an Intent from the fragment's activity and starts it
 * through the fragment. The time calibration branch also looks up the device's administrator
 * record and passes a QR code built from it.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.text.DateFormat;
import java.util.Calendar;

class OptionSelectHandler implements OptionListFragment.OptionSelectListener {
    final OptionListFragment owner;

    OptionSelectHandler(OptionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionSelected(String option) {
        FragmentActivity activity = owner.getActivity();
        // No activity, no session or a session of type 0 means the tap does nothing.
        if (activity == null || owner.session == null || owner.session.getType() == 0) return;

        Intent intent;

        // Options are matched by their displayed text from owner.getString, so each option string must be
        // distinct.
        if (option.equals(owner.getString(R.string.community_options))) {
            intent = new Intent(activity, CommunityActivity.class);
            // The session's code is sent as the community id.
            intent.putExtra("CommunityId", owner.session.getCode());
            owner.startActivity(intent);
        } else if (option.equals(owner.getString(R.string.add_user))) {
            // Started for result with code 0, which OptionListFragment.onActivityResult handles.
            intent = new Intent(activity, UserEditActivity.class);
            // 创建一个空白的用户编辑页
            owner.startActivityForResult(intent, 0);
        } else if (option.equals(owner.getString(R.string.user_manage))) {
            intent = new Intent(activity, UserManageActivity.class);
            owner.startActivity(intent);
        } else if (option.equals(owner.getString(R.string.time_calibrate))) {
            intent = new Intent(activity, QrCodeActivity.class);
            intent.putExtra("ActivityTitle", owner.getString(R.string.time_calibrate));

            // The administrator is looked up by the session's device id; without one no screen
            // opens.
            AccessRecord admin = SmartKeyDbHelper.getInstance(activity).getAdministrator(owner.session.getDeviceId());
            if (admin == null) {
                Log.e(OptionListFragment.TAG, "error, can't get administrator");
                return;
            }

            intent.putExtra("QrCode", QrKeyCodec.buildAdminCode(activity, admin));
            intent.putExtra("QrTitle", owner.getString(R.string.time_calibrate));
            // The subtitle is the current date and time in the default locale's format.
            intent.putExtra("QrSubTitle", DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
            owner.startActivity(intent);
        }
    }
}
