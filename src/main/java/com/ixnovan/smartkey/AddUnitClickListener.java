package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

import com.ixnovan.smartkey.database.DeviceInfo;

import com.google.gson.Gson;

class AddUnitClickListener implements View.OnClickListener {

    final CommunityActivity activity;

    AddUnitClickListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new unit number is one past the highest existing one, or 1 when getMaxUnitId is
        // negative. A highest number of 3 gives 4.
        int lastUnitType = activity.presenter.getMaxUnitId();
        int newUnitType = (lastUnitType<0)?1:lastUnitType+1;
        DeviceInfo unit = new DeviceInfo();
        unit.setType(newUnitType);
        unit.setName(String.format(activity.getString(R.string.default_unit_name), newUnitType));
        unit.setChannel(2);
        Intent intent = new Intent(activity, UnitEditActivity.class);
        String json = (new Gson()).toJson(unit);
        // The draft unit goes out as the "UnitValue" string extra. Request code 0 marks it as an
        // add.
        intent.putExtra("UnitValue", json);
        activity.startActivityForResult(intent, 0);
    }
}
