/*
 * Spinner handler for the bottom floor of an elevator being edited. It stores the chosen index as
 * the elevator's status and then has the editor resync its floors.
 */
package com.ixnovan.smartkey;

import android.view.View;
import android.widget.AdapterView;

class BottomFloorSelectListener implements AdapterView.OnItemSelectedListener {
    final DeviceFragment editor;
    final DeviceFragment.ElevatorInfoHolder holder;

    BottomFloorSelectListener(DeviceFragment editor, DeviceFragment.ElevatorInfoHolder holder) {
        this.editor = editor;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        editor.elevator.setStatus(position);
        // Keeps bottom no higher than top. Choosing bottom 5 while top (port) is 3 raises top to 5
        // and moves the top spinner to match.
        if (editor.elevator.getPort() < position) {
            editor.elevator.setPort(position);
            holder.topFloorSpinner.setSelection(position);
        }

        editor.syncFloors();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
