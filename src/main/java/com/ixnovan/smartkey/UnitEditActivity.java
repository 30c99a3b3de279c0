/*
 * Edits one unit passed as JSON in the "UnitValue" extra, shown through a UnitEditAdapter that
 * works on the same DeviceInfo object. Confirming writes the edited unit back as JSON under the
 * same key and finishes with RESULT_OK. Leaving through the home button finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.DeviceInfo;

import java.util.ArrayList;

public class UnitEditActivity extends AppCompatActivity {
    /**
     * The unit being edited; UnitEditAdapter changes this same object, so confirming sends those
     * changes back.
     */
    private DeviceInfo unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setTitle(R.string.unit_info_edit);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = this.getIntent();
        String unitJson = intent.getStringExtra("UnitValue");
        Gson parser = new Gson();
        unit = parser.fromJson(unitJson, DeviceInfo.class);
        // A missing or unparseable extra starts a new unit with channel 2 and two default floor
        // names built from the ordinals 1 and 2.
        if (unit == null) {
            unit = new DeviceInfo();
            unit.setChannel(2);
            ArrayList<String> tags = new ArrayList<>();
            tags.add(String.format(getString(R.string.unit_floor_name), CommonUtils.ordinalSuffix(1)));
            tags.add(String.format(getString(R.string.unit_floor_name), CommonUtils.ordinalSuffix(2)));
            unit.setTags(tags);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
            new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        RecyclerView.Adapter adapter = new UnitEditAdapter(this, unit);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_confirm:
                // The launching intent is reused, so its original extras go back with the result
                // and "UnitValue" is overwritten with the edited unit.
                Intent intent = getIntent();
                Gson parser = new Gson();
                intent.putExtra("UnitValue", parser.toJson(unit));
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(this);
    }
}
