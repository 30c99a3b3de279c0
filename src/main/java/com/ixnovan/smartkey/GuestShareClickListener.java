/*
 * Builds a guest QR key from the guest fragment's state and opens QrCodeActivity to show it. It
 * checks, in order, that a community is loaded, the fragment has an activity and the key is not
 * expired. It then checks that a floor is chosen when not all floors are, and that the end comes
 * after the start but within the community's guest time. Each failed check shows a message and
 * stops.
 */
package com.ixnovan.smartkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class GuestShareClickListener implements View.OnClickListener {

    final GuestFragment owner;

    GuestShareClickListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.community == null) {
            return;
        }
        Activity activity = owner.getActivity();
        if(activity == null) {
            return;
        }

        if (owner.community.isExpired()) {
            CommonUtils.showMessage((Context) activity, R.string.key_info_expired);
            return;
        }

        ArrayList<Integer> floors = new ArrayList<>();
        // When the all-floors box is checked, or there is no floor adapter, floors stays empty and
        // buildTimeCode receives the empty list.
        if (!owner.allFloorsCheckBox.isChecked() && owner.floorAdapter != null) {
            List<Boolean> checkArray = owner.floorAdapter.getChecked();
            if (!checkArray.contains(true)) {
                CommonUtils.showMessage((Context) activity, R.string.at_least_one_floor);
                return;
            }

            for(int i=0; i<checkArray.size(); i++) {
                if (checkArray.get(i)) {
                    // Floors are stored as indexes into the check list; checks false, true, true
                    // give 1 and 2.
                    floors.add(i);
                }
            }
        }

        // The interval is in seconds. A start of 10:00 and an end of 12:30 on the same day give
        // 9000, which must not exceed getGuestTime.
        long interval = (owner.tomorrowCalendar.getTimeInMillis()-owner.nowCalendar.getTimeInMillis())/1000;
        if (interval<0) {
            CommonUtils.showMessage((Context) activity, R.string.to_time_earlier);
            return;
        }

        if (interval > owner.community.getGuestTime()) {
            CommonUtils.showMessage((Context) activity, R.string.share_time_too_long);
            return;
        }

        // The code's start is moved five minutes earlier on a copy, while nowCalendar and the
        // QrStart extra keep the chosen time.
        Calendar nowCalendar = (Calendar)owner.nowCalendar.clone();
        nowCalendar.add(Calendar.MINUTE, -5);

        String code = QrKeyCodec.buildTimeCode(owner.community, nowCalendar, owner.tomorrowCalendar, floors);
        String title = activity.getString(R.string.guest);
        String subtitle = owner.community.getCommunityName() + " " + owner.community.getUnitName();

        Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra("ActivityTitle", owner.getString(R.string.guest));
        intent.putExtra("QrCode", code);
        intent.putExtra("QrTitle", title);
        intent.putExtra("QrSubTitle", subtitle);
        intent.putExtra("QrIsGuest", true);
        intent.putExtra("QrStart", owner.nowCalendar.getTime());
        intent.putExtra("QrEnd", owner.tomorrowCalendar.getTime());
        owner.startActivity(intent);
    }

}
