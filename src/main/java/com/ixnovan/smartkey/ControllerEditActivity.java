/*
 * Edits a controller passed in the "ControllerValue" extra, or a new Controller when that extra is
 * missing. The form has a number input and three choice rows: type, door type and floor. A picked
 * value comes back through onActivityResult with request code 0, 1 or 2. Floor options come from
 * the owning unit's tags, cut to the elevator's range, and must be loaded before the rows are
 * built. Confirm returns the controller with RESULT_OK.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.NumberListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;

public class ControllerEditActivity extends AppCompatActivity {

    @BindView(R.id.groupListView) QMUIGroupListView mGroupListView;

    Controller controller;
    private QMUICommonListItemView typeItem, doorTypeItem, floorItem;
    /**
     * Labels are appended in buildItems in stored-value order, so index 0 is car for type and
     * front door for door type.
     */
    ArrayList<String> typeOptions = new ArrayList<>();
    ArrayList<String> doorTypeOptions = new ArrayList<>();
    /**
     * Starts empty and stays empty when no elevator, unit or tags are found.
     */
    ArrayList<String> floorOptions = new ArrayList<>();

    /**
     * Keeps the tags from status to port, inclusive, after clamping port to the last tag index and
     * status to port. For example, 5 tags with port 7 and status 1 give port 4 and four options.
     * The clamps change only the in-memory elevator.
     */
    private void loadFloorOptions() {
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
        floorOptions = new ArrayList<>(names.subList(elevator.getStatus(), elevator.getPort() + 1));
    }

    /**
     * Stored values are used directly as list indexes. Type and door type must be 0 or 1. A floor
     * index outside floorOptions, which is empty for a new controller, shows no floor.
     */
    private void buildItems() {
        NumberListItemView numberInput = new NumberListItemView(this);
        numberInput.setText(getString(R.string.controller_number));
        numberInput.setNumber(controller.getNumber());
        // Changes to the number go to PositionSelectListener, which is given this activity.
        numberInput.setNumberChangedListener(new PositionSelectListener(this));

        typeOptions.add(getString(R.string.car));
        typeOptions.add(getString(R.string.hall));
        typeItem = mGroupListView.createItemView(getString(R.string.controller_type));
        typeItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        typeItem.setDetailText(typeOptions.get(controller.getType()));
        ControllerTypeClickListener typeListener = new ControllerTypeClickListener(this);

        doorTypeOptions.add(getString(R.string.front_door));
        doorTypeOptions.add(getString(R.string.back_door));
        doorTypeItem = mGroupListView.createItemView(getString(R.string.controller_door_type));
        doorTypeItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        doorTypeItem.setDetailText(doorTypeOptions.get(controller.getDoorType()));
        DoorTypeClickListener doorTypeListener = new DoorTypeClickListener(this);

        floorItem = mGroupListView.createItemView(getString(R.string.controller_floor));
        floorItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        if (controller.getHallFloor() < floorOptions.size()) {
            floorItem.setDetailText(floorOptions.get(controller.getHallFloor()));
        }
        HallFloorClickListener floorListener = new HallFloorClickListener(this);

        QMUIGroupListView.Section administrationSection = QMUIGroupListView.newSection(this);
        administrationSection.setTitle(getString(R.string.controller_options));
        administrationSection.addItemView(numberInput, null);
        administrationSection.addItemView(typeItem, typeListener);
        administrationSection.addItemView(doorTypeItem, doorTypeListener);
        administrationSection.addItemView(floorItem, floorListener);
        administrationSection.addTo(mGroupListView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled pickers and results without a "SelectedItem" label.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        String value = data.getStringExtra("SelectedItem");
        if (value == null) {
            return;
        }
        QMUICommonListItemView itemView;
        // A missing index defaults to 0.
        int selectedIndex = data.getIntExtra("SelectedIndex", 0);
        switch (requestCode) {
            case 0: {   // Controller type
                // The picked index is stored as is. The row then shows the returned label instead
                // of a label looked up in the option lists.
                controller.setType(selectedIndex);
                itemView = typeItem;
                break;
            }
            case 1: {   // Controller door type
                controller.setDoorType(selectedIndex);
                itemView = doorTypeItem;
                break;
            }
            case 2: {   // Controller floor
                controller.setFloorIndex(selectedIndex);
                itemView = floorItem;
                break;
            }
            // An unknown request code changes neither the controller nor any row.
            default:
                return;
        }
        itemView.setDetailText(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmuigrouplistview);
        ButterKnife.bind(this);
        setTitle(R.string.controller_edit);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        controller = intent.getParcelableExtra("ControllerValue");
        if (controller == null) {
            controller = new Controller();
        }
        // Must run before buildItems, which reads floorOptions to show the current floor.
        loadFloorOptions();
        buildItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm: {
                // The launching intent is reused as the result, so its extras go back too, with
                // "ControllerValue" replaced by the edited controller.
                Intent intent = getIntent();
                intent.putExtra("ControllerValue", controller);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            case android.R.id.home:
                // Home finishes without a result, so the edits are discarded.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
