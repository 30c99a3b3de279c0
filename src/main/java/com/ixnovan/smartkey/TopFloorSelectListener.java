/*
 * Spinner handler for the top floor of an elevator being edited. It stores the chosen index as the
 * elevator's port and then has the editor resync its floors.
 */
package com.ixnovan.smartkey;

import android.view.View;
import android.widget.AdapterView;

class TopFloorSelectListener implements AdapterView.OnItemSelectedListener {
    final DeviceFragment editor;
    final DeviceFragment.ElevatorInfoHolder holder;

    TopFloorSelectListener(DeviceFragment editor, DeviceFragment.ElevatorInfoHolder holder) {
        this.editor = editor;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        editor.elevator.setPort(position);
        // Keeps top no lower than bottom. Choosing top 2 while bottom (status) is 4 lowers bottom
        // to 2 and moves the bottom spinner.
        if (editor.elevator.getStatus() > position) {
            editor.elevator.setStatus(position);
            holder.bottomFloorSpinner.setSelection(position);
        }

        editor.syncFloors();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
