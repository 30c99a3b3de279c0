/*
 * Edit screen for a single elevator, received and returned as a JSON string under "ElevatorValue".
 * The JSON is parsed into an Elevator that DeviceFragment holds and presents in a two-section
 * list. Menu actions either load one of two presets into that model or send the model's elevator
 * back as the result. Leaving through the home button returns no result, so the caller keeps its
 * data.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Elevator;

import java.util.ArrayList;
import java.util.List;

public class ElevatorEditActivity extends AppCompatActivity {

    /**
     * Owns the elevator being edited; confirm serialises its current state.
     */
    private DeviceFragment elevatorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_elevator_edit);
        this.setTitle(R.string.elevator_edit);

        // Custom Actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager;

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        Intent intent = getIntent();
        String elevatorJson = intent.getStringExtra("ElevatorValue");
        // The elevator is rebuilt from JSON, so edits here change only this copy until the user
        // confirms.
        Elevator elevator = new Gson().fromJson(elevatorJson, Elevator.class);

        elevatorModel = new DeviceFragment(this, elevator);

        // Headers
        List<HeaderRecyclerAdapter.Header> headers = new ArrayList<>();
        headers.add(new HeaderRecyclerAdapter.Header(0, getString(R.string.elevator_info)));
        headers.add(new HeaderRecyclerAdapter.Header(1, getString(R.string.elevator_floor_parameter)));

        HeaderRecyclerAdapter.Header[] headerArray = new HeaderRecyclerAdapter.Header[headers.size()];

        // DeviceFragment acts as the inner adapter under the two section headers.
        HeaderRecyclerAdapter sectionAdapter = new HeaderRecyclerAdapter(this, R.layout.item_section, R.id.section_text, elevatorModel);
        sectionAdapter.setHeaders(headers.toArray(headerArray));
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_elevator_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The only path that sets RESULT_OK. The caller saves the returned JSON to the
            // database.
            case R.id.action_confirm: {
                Intent intent = new Intent();
                String elevatorJson = new Gson().toJson(elevatorModel.getElevator());
                intent.putExtra("ElevatorValue", elevatorJson);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            // Finishing without setResult returns RESULT_CANCELED, which the caller ignores.
            case android.R.id.home:
                finish();
                return true;
            // The two preset menu items map to preset indexes 0 and 1 in the model.
            case R.id.load_add_1:
                elevatorModel.selectPreset(0);
                return true;
            case R.id.load_add_2:
                elevatorModel.selectPreset(1);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
