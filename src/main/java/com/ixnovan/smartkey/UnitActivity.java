/*
 * Screen for one unit, found by the "UnitId" extra. A HeaderRecyclerAdapter shows two sections,
 * unit info and elevators, around the ElevatorListAdapter. A right swipe on a row asks for
 * confirmation before deleting. The add button and the edit menu open other activities. Results
 * with request code 0 carry a new elevator as JSON, which is checked for duplicate number or name
 * before it is stored and inserted into the list. Results with code 2 carry the edited unit, which
 * is saved and then refreshed on screen.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends AppCompatActivity implements SwipeActionListener {
    public interface ElevatorIdCallback {
        void onElevatorIdReceived(long elevatorId);
    }

    static final String TAG = "UnitActivity";

    /**
     * Holds the unit and its elevators, and is wrapped by sectionAdapter.
     */
    ElevatorListAdapter elevatorManager;
    /**
     * Wraps elevatorManager with section headers, so its positions must be converted with
     * toOuterPosition.
     */
    HeaderRecyclerAdapter sectionAdapter;
    long unitId;

    /**
     * Attached to the list in onCreate, and reports swipes back to this activity.
     */
    SwipeDeleteCallback touchCallback = null;

    @Override
    public void onRightSwiped(int swipePosition) {
        // Swipes at position 0 are ignored. Any other position is deleted only after the user
        // confirms through DeleteElevatorListener.
        if (swipePosition == 0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.confirm_delete);
        builder.setPositiveButton(R.string.confirm, new DeleteElevatorListener(this, swipePosition));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Left swipes have no action.
     */
    @Override
    public void onLeftSwiped(int swipePosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    String strElevator = data.getStringExtra("ElevatorValue");
                    // A missing extra or JSON that parses to null leaves the list unchanged.
                    if (strElevator == null) {
                        break;
                    }
                    Gson parser = new Gson();
                    Elevator elevator = parser.fromJson(strElevator, Elevator.class);
                    if (elevator == null) {
                        break;
                    }
                    // -1: number already used, -2: name already used, 0: no duplicate
                    int result = elevatorManager.checkDuplicate(elevator);
                    String message = "";
                    if (result == -1) {
                        message = String.format(getString(R.string.elevator_msg_dup_number), elevator.getType());
                    } else if (result == -2) {
                        message = String.format(getString(R.string.elevator_msg_dup_name), elevator.getName());
                    } else {
                        // The new elevator is tied to this screen's unit before it is stored.
                        elevator.setGroupId(unitId);
                        // This local unitId hides the field and holds the id returned by
                        // insertElevator. The elevator is reloaded from the database by that id
                        // before it is added to the list.
                        long unitId = SmartKeyDbHelper.getInstance(this).insertElevator(elevator);
                        Elevator newElevator = SmartKeyDbHelper.getInstance(this).getElevator(unitId);
                        int newPos = elevatorManager.addElevator(newElevator);
                        // Only positive positions from addElevator trigger an insert notice, and
                        // that position is mapped past the headers first.
                        if (newPos > 0) {
                            sectionAdapter.notifyItemInserted(sectionAdapter.toOuterPosition(newPos));
                        }
                    }
                    // On a duplicate, the dialog's OK button passes the rejected elevator to
                    // ElevatorEditClickListener, and Cancel just closes the dialog.
                    if (result != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.alertdialog_ok, new ElevatorEditClickListener(this, elevator));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.create().show();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    String strUnit = data.getStringExtra("UnitValue");
                    Gson parser = new Gson();
                    // A missing extra yields a null unit from Gson, which is logged and skipped.
                    DeviceInfo unit = parser.fromJson(strUnit, DeviceInfo.class);
                    if (unit == null) {
                        Log.e(TAG, "unit from edit activity is null");
                        break;
                    }
                    SmartKeyDbHelper db = SmartKeyDbHelper.getInstance(this);
                    // The unit is saved first, then the shared DataRefresher and the elevator list
                    // reload, so the unit-info row at inner position 0 redraws with the stored
                    // values.
                    db.updateUnit(unit);
                    DataRefresher.getInstance(this).reload(this);
                    elevatorManager.refresh(this);
                    sectionAdapter.notifyItemChanged(sectionAdapter.toOuterPosition(0));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_button);
        setTitle(R.string.unit_options);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
            new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // When the extra is missing, -1 is used as the unit id.
        unitId = this.getIntent().getLongExtra("UnitId", -1);

        elevatorManager = new ElevatorListAdapter(this, unitId, new ElevatorSelectListener(this));

        List<HeaderRecyclerAdapter.Header> headerList = new ArrayList<>();
        // Header ids 0 and 1 label the unit-info and elevator sections.
        headerList.add(new HeaderRecyclerAdapter.Header(0, getString(R.string.unit_info)));
        headerList.add(new HeaderRecyclerAdapter.Header(1, getString(R.string.elevator)));

        // The array is sized to the list, so toArray fills it rather than allocating a new one.
        HeaderRecyclerAdapter.Header[] headerArray = new HeaderRecyclerAdapter.Header[headerList.size()];
        sectionAdapter = new HeaderRecyclerAdapter(this, R.layout.item_section, R.id.section_text, elevatorManager);
        sectionAdapter.setHeaders(headerList.toArray(headerArray));

        recyclerView.setAdapter(sectionAdapter);

        // Keeps the swipe callback in a field; the ItemTouchHelper below drives it.
        touchCallback = new SwipeDeleteCallback(this);

        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new UnitDecoration(this));

        FloatingActionButton btnAdd = findViewById(R.id.buttonAdd);
        btnAdd.setOnClickListener(new AddElevatorListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_button_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_edit:
                Intent intent = new Intent(this, UnitEditActivity.class);
                Gson parser = new Gson();
                // The current unit is sent as JSON under "UnitValue", and request code 2 routes
                // the edited result to case 2 of onActivityResult.
                String unitJson = parser.toJson(elevatorManager.getUnit());
                intent.putExtra("UnitValue", unitJson);
                startActivityForResult(intent, 2);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
