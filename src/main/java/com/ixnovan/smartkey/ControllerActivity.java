/*
 * Shows a read-only view of one controller, loaded by the "ControllerId" extra, with an edit
 * action and a button that starts configuration. Floor names come from the tags of the unit that
 * owns the controller's elevator, cut to that elevator's floor range. The controller's floor index
 * is then looked up in that slice. An edit returns with request code 0, is saved to the database
 * and is redrawn by updateViews.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;

public class ControllerActivity extends AppCompatActivity {

    Controller controller;
    /**
     * Stays null until loadFloorNames finds an elevator, its unit and a non-empty tag list.
     */
    private ArrayList<String> floorNames;

    /**
     * Keeps the tags from the elevator's status index to its port index, inclusive. Port is
     * clamped to the last tag index and status to port. For example, 10 tags with port 12 and
     * status 3 give port 9 and tags 3 through 9, which is seven names. The clamps change only this
     * in-memory elevator. An early return leaves floorNames as it was.
     */
    private void loadFloorNames() {
        SmartKeyDbHelper helper = SmartKeyDbHelper.getInstance(this);
        Elevator elevator = helper.getElevator(controller.getElevatorId());
        if (elevator == null) {
            return;
        }
        DeviceInfo unit = helper.getUnit(elevator.getGroupId());
        if (unit == null) {
            return;
        }
        ArrayList<String> names = unit.getTags();
        if (names.isEmpty()) {
            return;
        }
        if (elevator.getPort() >= names.size()) {
            elevator.setPort(names.size() - 1);
        }
        if (elevator.getStatus() > elevator.getPort()) {
            elevator.setStatus(elevator.getPort());
        }
        floorNames = new ArrayList<>(names.subList(elevator.getStatus(), elevator.getPort() + 1));
    }

    private void updateViews() {
        // The controller is null when no row matched the id, and the labels then keep their layout
        // text.
        if (controller == null) {
            return;
        }
        TextView textView = findViewById(R.id.textNumber);
        textView.setText(String.valueOf(controller.getNumber()));
        textView = findViewById(R.id.textType);
        // Type 0 shows as car and any other value as hall. Door type 0 shows as front and any
        // other value as back.
        textView.setText(controller.getType() == 0 ? R.string.car : R.string.hall);
        textView = findViewById(R.id.textDoorType);
        textView.setText(controller.getDoorType() == 0 ? R.string.front_door : R.string.back_door);
        textView = findViewById(R.id.textFloor);
        loadFloorNames();
        // The floor index points into the clamped slice, not into the full tag list. Without
        // floor names, or with an index past them, no floor name is shown.
        if (floorNames != null && controller.getHallFloor() < floorNames.size()) {
            textView.setText(floorNames.get(controller.getHallFloor()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {   // Controller edit
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // The edited controller replaces the shown one, is written to the database and
                    // is then redrawn.
                    controller = data.getParcelableExtra("ControllerValue");
                    SmartKeyDbHelper helper = SmartKeyDbHelper.getInstance(this);
                    helper.updateController(controller);
                    updateViews();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        setTitle(R.string.controller_options);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // A missing extra passes -1 to getController. updateViews returns early if the result is
        // null.
        long controllerId = intent.getLongExtra("ControllerId", -1);
        controller = SmartKeyDbHelper.getInstance(this).getController(controllerId);
        updateViews();
        Button button = findViewById(R.id.buttonConfigure);
        button.setOnClickListener(new ControllerConfigureClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_button_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit: {
                Intent intent = new Intent(this, ControllerEditActivity.class);
                intent.putExtra("ControllerValue", controller);
                startActivityForResult(intent, 0);
                return true;
            }
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
