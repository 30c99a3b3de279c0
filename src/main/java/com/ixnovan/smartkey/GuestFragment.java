/*
 * Builds the guest screen: start and end date and time buttons, an all-floors check box, a floor
 * grid and a generate button. onCreateView finds the views and presets start to now and end to the
 * same time one day later. It attaches the listeners, each of which is given the fragment itself,
 * then calls setUpKey. setUpKey reads the current default key and offers floor choice only for a
 * type 0 key whose community is multi-floor with more than one floor. onHiddenChanged runs
 * setUpKey again each time the fragment is shown.
 */
package com.ixnovan.smartkey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.SelectableAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GuestFragment extends Fragment {

    Button startDateButton;
    Button startTimeButton;
    Button endDateButton;
    Button endTimeButton;
    CheckBox allFloorsCheckBox;
    RecyclerView floorSelector;

    DateFormat dateFormat;
    DateFormat timeFormat;

    Calendar nowCalendar;
    Calendar tomorrowCalendar;
    SelectableAdapter<String> floorAdapter;
    CommunityFloors community;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guest, container, false);

        startDateButton = view.findViewById(R.id.start_date);
        startTimeButton = view.findViewById(R.id.start_time);
        endDateButton = view.findViewById(R.id.end_date);
        endTimeButton = view.findViewById(R.id.end_time);
        allFloorsCheckBox = view.findViewById(R.id.allow_all_floors);
        floorSelector = view.findViewById(R.id.floor_selector);

        nowCalendar = Calendar.getInstance();
        Date nowDate = nowCalendar.getTime();
        // Cloned so adding a day to the end time leaves nowCalendar at the current time.
        tomorrowCalendar = (Calendar) nowCalendar.clone();
        // add carries over into the month and year when a day passes their end.
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrowDate = tomorrowCalendar.getTime();
        // Both formats follow the device's default locale, with a medium date and a short time.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        String startDate = dateFormat.format(nowDate);
        String startTime = timeFormat.format(nowDate);
        String endDate = dateFormat.format(tomorrowDate);
        String endTime = timeFormat.format(tomorrowDate);
        startDateButton.setText(startDate);
        startTimeButton.setText(startTime);
        endDateButton.setText(endDate);
        endTimeButton.setText(endTime);

        // These listeners are installed whether or not floor selection is set up.
        allFloorsCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        startDateButton.setOnClickListener(new StartDatePickerClickListener(this));

        startTimeButton.setOnClickListener(new StartTimePickerClickListener(this));

        endDateButton.setOnClickListener(new EndDatePickerClickListener(this));

        endTimeButton.setOnClickListener(new EndTimePickerClickListener(this));

        Button generateButton = view.findViewById(R.id.generate_button);
        generateButton.setOnClickListener(new GuestShareClickListener(this));

        // Must run after the views are found, since it changes the check box and floor grid.
        setUpKey();
        return view;
    }

    /**
     * Sets the floor controls up for the current default key: when the view is made, and each time
     * the tab is shown again, since the default key may have changed on the keys tab.
     */
    void setUpKey() {
        // init floor selector
        floorSelector.setVisibility(View.GONE);
        allFloorsCheckBox.setVisibility(View.GONE);
        // Every run starts from hidden controls with the box checked. Only the multi-floor branch
        // below shows the box again.
        allFloorsCheckBox.setChecked(true);

        // When activity is null, or there is no current key, the floor controls keep their hidden
        // defaults and no key is set up.
        community = null;
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            KeyInfo keyInfo = DataRefresher.getInstance(activity).getDefaultKey();
            if (keyInfo != null) {
                if (keyInfo.getType() == 0) {
                    // The key's device id is looked up as a user key. Its result is used without a
                    // null check.
                    community = SmartKeyDbHelper.getInstance(getActivity()).getUserKey(keyInfo.getDeviceId());
                    if (community.isMultiFloor()) {
                        // A multi-floor community with one floor keeps the controls hidden.
                        if (community.getFloorList().size() > 1) {
                            allFloorsCheckBox.setVisibility(View.VISIBLE);
                            // A new adapter over the current floor list is built on each run,
                            // starting from an empty ArrayList<Boolean>.
                            floorAdapter = new SelectableAdapter<>(activity, community.getFloorList(), new ArrayList<Boolean>());
                            floorSelector.setHasFixedSize(true);
                            // The floor grid has three columns. It stays hidden here; only the
                            // check box is made visible.
                            floorSelector.setLayoutManager(new GridLayoutManager(activity, 3));
                            floorSelector.setAdapter(floorAdapter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab sets the key up again; hiding it changes nothing.
        if (!hidden) setUpKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
