/*
 * Shows one community as a list with two sections, community info and units, and handles adding
 * units, deleting units and editing the community. CommunityAdapter holds the rows, and
 * HeaderRecyclerAdapter wraps it with section headers, so an inner row position must pass through
 * toOuterPosition before any notify call. A new unit returns through onActivityResult with request
 * code 0, and the edited community returns with request code 2. Both paths write to the database
 * first and then update the adapters. Right swipes come back from SwipeDeleteCallback and open a
 * delete confirmation.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends AppCompatActivity implements SwipeActionListener {

    public interface CommunityIdListener {
        void onCommunityId(long communityId);
    }

    static final String TAG = CommunityActivity.class.getSimpleName();
    /**
     * Read from the launching intent's "CommunityId" extra. New units get it as their serial,
     * which ties them to this community.
     */
    private long communityId;
    /**
     * Supplies the rows for both sections. It also checks new units for conflicts and returns the
     * inner position where a unit was added.
     */
    CommunityAdapter presenter;
    HeaderRecyclerAdapter sectionAdapter;
    SwipeDeleteCallback touchHelper = null;

    @Override
    public void onLeftSwiped(int position) { }

    @Override
    public void onRightSwiped(int outerPosition) {
        // Outer position 0 is the top row of the list and is never offered for deletion.
        if (outerPosition == 0) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.confirm);
        dialogBuilder.setMessage(R.string.confirm_delete);
        // The unit is deleted only when the confirm button runs UnitDeleteListener with this outer
        // position. Cancel does nothing.
        dialogBuilder.setPositiveButton(R.string.confirm, new UnitDeleteListener(this, outerPosition));
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {   // Add unit
                if (resultCode == RESULT_OK && data != null) {
                    // The new unit arrives as JSON in the "UnitValue" extra, and Gson parses it
                    // into a DeviceInfo.
                    String unitJson = data.getStringExtra("UnitValue");
                    DeviceInfo unit = new Gson().fromJson(unitJson, DeviceInfo.class);
                    String errMessage = "";
                    // A return of -1 means a duplicate number, reported with the unit type, and -2
                    // means a duplicate name. Any other value goes on to the insert.
                    int checkCode = presenter.checkUnitConflict(unit);
                    if (checkCode == -1) {
                        errMessage = String.format(getString(R.string.unit_msg_dup_number), unit.getType());
                    } else if (checkCode == -2) {
                        errMessage = String.format(getString(R.string.unit_msg_dup_name), unit.getName());
                    } else {
                        unit.setSerial(communityId);
                        SmartKeyDbHelper helper = SmartKeyDbHelper.getInstance(this);
                        long unitId = helper.insertUnit(unit);
                        // The unit is read back by its new row id, so the adapter gets the stored
                        // record rather than the parsed one.
                        DeviceInfo insertedUnit = helper.getUnit(unitId);
                        int innerPosition = presenter.addUnit(insertedUnit);
                        // Only a positive inner position is passed on. It is converted first, so
                        // that the outer position counts the header rows.
                        if (innerPosition > 0) {
                            sectionAdapter.notifyItemInserted(sectionAdapter.toOuterPosition(innerPosition));
                        }
                    }
                    if (checkCode != 0) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setMessage(errMessage);
                        // On a conflict, OK passes the rejected unit to UnitEditListener so it can
                        // be changed. Cancel drops the unit.
                        dialogBuilder.setPositiveButton(R.string.alertdialog_ok, new UnitEditListener(this, unit));
                        dialogBuilder.setNegativeButton(R.string.cancel, null);
                        dialogBuilder.create().show();
                    }
                }
                break;
            }
            case 2: {   // Community edit
                if (resultCode == RESULT_OK && data != null) {
                    Community newCommunity = data.getParcelableExtra("CommunityValue");
                    SmartKeyDbHelper helper = SmartKeyDbHelper.getInstance(this);
                    // Only the name is written here. The shared DataRefresher data is then
                    // reloaded, the presenter re-reads the community, and the info row at inner
                    // position 0 is redrawn.
                    helper.updateCommunityName(newCommunity.getId(), newCommunity.getName());
                    DataRefresher.getInstance(this).reload(this);
                    presenter.refresh(this);
                    sectionAdapter.notifyItemChanged(sectionAdapter.toOuterPosition(0));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens. The mode is set before
        // super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_button);
        setTitle(R.string.community_options);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        Intent intent = getIntent();
        communityId = intent.getLongExtra("CommunityId", -1);
        // Without a community id, the activity finishes at once and no adapter or swipe handling
        // is set up.
        if (communityId == -1) {
            Log.e(TAG, "invalid CommunityId");
            finish();
            return;
        }
        presenter = new CommunityAdapter(this, communityId, new UnitSelectListener(this));

        List<HeaderRecyclerAdapter.Header> headers = new ArrayList<>();
        headers.add(new HeaderRecyclerAdapter.Header(0, getString(R.string.community_info)));
        headers.add(new HeaderRecyclerAdapter.Header(1, getString(R.string.unit)));

        // The array is sized to the header count, so toArray fills it instead of allocating a new
        // one.
        HeaderRecyclerAdapter.Header[] ha = new HeaderRecyclerAdapter.Header[headers.size()];
        sectionAdapter = new HeaderRecyclerAdapter(this, R.layout.item_section, R.id.section_text, presenter);
        sectionAdapter.setHeaders(headers.toArray(ha));
        recyclerView.setAdapter(sectionAdapter);
        // The activity is passed as the SwipeActionListener, so swipes caught by the
        // ItemTouchHelper end in onLeftSwiped or onRightSwiped.
        touchHelper = new SwipeDeleteCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ItemDecorationDrawer drawer = new ItemDecorationDrawer(this);
        recyclerView.addItemDecoration(drawer);
        FloatingActionButton fab = findViewById(R.id.buttonAdd);
        fab.setOnClickListener(new AddUnitClickListener(this));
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
                Intent intent = new Intent(this, CommunityEditActivity.class);
                // The current community goes to CommunityEditActivity, and the edited copy comes
                // back under request code 2.
                intent.putExtra("CommunityValue", presenter.getCommunity());
                startActivityForResult(intent, 2);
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
