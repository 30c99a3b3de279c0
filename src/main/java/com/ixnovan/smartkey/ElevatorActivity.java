/*
 * Screen that shows one elevator's details and its controllers in a sectioned list, and is the
 * entry point for editing both. The header adapter wraps the elevator adapter, so inner positions
 * must be converted to outer ones before each notify call. Results from the add-controller and
 * edit-elevator screens come back through onActivityResult. That method writes them to the
 * database and then updates the list in place.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.List;

public class ElevatorActivity extends AppCompatActivity implements SwipeActionListener {
    static final String TAG = ElevatorActivity.class.getSimpleName();

    long elevatorId;
    ElevatorAdapter elevatorPresenter;
    HeaderRecyclerAdapter sectionAdapter;

    /**
     * Holds the swipe callback that reports row swipes back to this activity through
     * SwipeActionListener.
     */
    SwipeDeleteCallback touchHelper = null;

    @Override
    public void onRightSwiped(int position) {
        // Position 0 is never offered for deletion, so the first row cannot be swiped away. Other
        // rows are deleted only after the user confirms in a dialog.
        if (position == 0) return;

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
        adBuilder.setTitle(R.string.confirm);
        adBuilder.setMessage(R.string.confirm_delete);
        adBuilder.setPositiveButton(R.string.confirm, new DeleteControllerListener(this, position));
        adBuilder.setNegativeButton(R.string.cancel, null);
        adBuilder.show();
    }

    @Override
    public void onLeftSwiped(int position) {
    }

    /**
     * Callback through which a chosen controller's database id is handed back.
     */
    public interface ControllerIdCallback {
        void onControllerIdReceived(long id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 returns a new controller as a parcelable extra. Request code 2 returns
        // the edited elevator as JSON. Any other code, and any result other than RESULT_OK,
        // changes nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    Controller controller = data.getParcelableExtra("ControllerValue");
                    String dialogMsg = "";
                    // A result of -1 means the controller's number is already in use. In that case
                    // nothing is saved, and the user gets a message naming that number.
                    int duplicate = elevatorPresenter.checkDuplicate(controller);
                    if (duplicate == -1) {
                        dialogMsg = String.format(getString(R.string.controller_msg_dup_number), controller.getNumber());
                    } else {
                        controller.setElevatorId(elevatorId);
                        // The controller is inserted and then read back by the new id, so the list
                        // holds the row as stored, including its generated id.
                        long id = SmartKeyDbHelper.getInstance(this).insertController(controller);
                        Controller savedController = SmartKeyDbHelper.getInstance(this).getController(id);
                        int action = elevatorPresenter.addController(savedController);
                        // addController returns the inner position of the new row. It is converted
                        // to an outer position because the header rows shift every item down.
                        if (action > 0) {
                            sectionAdapter.notifyItemInserted(sectionAdapter.toOuterPosition(action));
                        }
                    }
                    // Any non-zero duplicate result opens a dialog whose OK button leads to
                    // editing the same controller.
                    if (duplicate != 0){
                        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
                        adBuilder.setMessage(dialogMsg);
                        adBuilder.setPositiveButton(R.string.alertdialog_ok, new EditControllerListener(this, controller));
                        adBuilder.setNegativeButton(R.string.cancel, null);
                        adBuilder.create().show();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String elevatorJson = data.getStringExtra("ElevatorValue");
                        // The edited elevator replaces the stored one. The presenter then reloads
                        // it from the database, and only the info row (inner position 0) is
                        // redrawn.
                        Elevator elevator = new Gson().fromJson(elevatorJson, Elevator.class);
                        SmartKeyDbHelper.getInstance(this).updateElevator(elevator);

                        elevatorPresenter.reloadElevator(this);
                        sectionAdapter.notifyItemChanged(sectionAdapter.toOuterPosition(0));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_button);

        setTitle(R.string.elevator_options);

        // Custom Actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        Intent intent = getIntent();
        // Defaults to -1 when the caller passes no id, and the adapter receives that value
        // unchanged.
        elevatorId = intent.getLongExtra("ElevatorId", -1);
        elevatorPresenter = new ElevatorAdapter(this, elevatorId, new ControllerSelectListener(this));

        // Headers
        List<HeaderRecyclerAdapter.Header> headers = new ArrayList<>();
        // Section 0 heads the elevator info and section 1 heads the controller list. Building the
        // array at the exact list size lets toArray fill it in place.
        headers.add(new HeaderRecyclerAdapter.Header(0, getString(R.string.elevator_info)));
        headers.add(new HeaderRecyclerAdapter.Header(1, getString(R.string.controller)));

        HeaderRecyclerAdapter.Header[] headerArray = new HeaderRecyclerAdapter.Header[headers.size()];

        // The header adapter draws the section rows itself and delegates every other row to
        // elevatorPresenter.
        sectionAdapter = new HeaderRecyclerAdapter(this, R.layout.item_section, R.id.section_text, elevatorPresenter);
        sectionAdapter.setHeaders(headers.toArray(headerArray));
        recyclerView.setAdapter(sectionAdapter);

        touchHelper = new SwipeDeleteCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new ElevatorDecoration(this));

        FloatingActionButton buttonAdd = findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(new AddControllerListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_button_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_edit) {
            Intent intent = new Intent(this, ElevatorEditActivity.class);
            String elevatorJson = new Gson().toJson(elevatorPresenter.getElevator());
            intent.putExtra("ElevatorValue", elevatorJson);
            startActivityForResult(intent, 2);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
