/*
 * When CommunityActivity reports a chosen unit id, opens UnitActivity with it in the UnitId extra,
 * using request code 1, while AddUnitClickListener uses request code 0.
 */
package com.ixnovan.smartkey;

import android.content.Intent;

class UnitSelectListener implements CommunityActivity.CommunityIdListener {

    final CommunityActivity activity;

    UnitSelectListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommunityId(long unitId) {
        Intent intent = new Intent(activity, UnitActivity.class);
        intent.putExtra("UnitId", unitId);
        activity.startActivityForResult(intent, 1);
    }
}
