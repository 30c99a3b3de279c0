/*
 * Shows a QR code that configures one controller, built only for a key that is not a normal
 * user's. onCreate walks from the controller to its elevator, unit, community, the default key and
 * that key's administrator record. It logs and stops at the first missing link, and then no QR
 * panel is added. On success it stores the code, title and subtitle in fields and places a
 * PanelRefresher fragment in the qrFragment container. getQrContent hands those fields out.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

public class ControllerConfigureActivity extends AppCompatActivity implements PanelRefresher.QrContentProvider {
    private static final String TAG = ControllerConfigureActivity.class.getSimpleName();

    /**
     * Holds the controller code from QrKeyCodec. It stays null when onCreate stops early.
     */
    private String configData;
    private String titleText, subtitleText;

    @Override
    public PanelRefresher.QrContent getQrContent(int cycleIndex) {
        PanelRefresher.QrContent qrContent = new PanelRefresher.QrContent();
        qrContent.code = configData;
        qrContent.title = titleText;
        qrContent.subtitle = subtitleText;
        return qrContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_controller_configure);
        setTitle(R.string.controller_configure);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        long controllerId = intent.getLongExtra("ControllerId", -1);
        Controller controller = SmartKeyDbHelper.getInstance(this).getController(controllerId);
        if (controller == null) {
            Log.e(TAG, "controller is null");
            return;
        }

        Elevator elevator = SmartKeyDbHelper.getInstance(this).getElevator(controller.getElevatorId());
        if (elevator == null) {
            Log.e(TAG, "controller is null");
            return;
        }

        DeviceInfo unit = SmartKeyDbHelper.getInstance(this).getUnit(elevator.getGroupId());
        if (unit == null) {
            Log.e(TAG, "unit is null");
            return;
        }

        // The community is only checked for presence. Nothing from it is used afterwards.
        Community community = SmartKeyDbHelper.getInstance(this).getCommunity(unit.getSerial());
        if (community == null) {
            Log.e(TAG, "community is null");
            return;
        }

        KeyInfo keyInfo = DataRefresher.getInstance(this).getDefaultKey();
        if (keyInfo == null) {
            Log.e(TAG, "key is null");
            return;
        }
        // Type 0 marks a normal user's key, which cannot configure controllers.
        if (keyInfo.getType() == 0) {
            Log.e(TAG, "normal user can not configure controller");
            return;
        }

        // Looked up by the default key's device id. Together with the controller, it is the input
        // to the configuration code.
        AccessRecord administrator = SmartKeyDbHelper.getInstance(this).getAdministrator(keyInfo.getDeviceId());
        if (administrator == null) {
            Log.e(TAG, "administrator is null");
            return;
        }

        configData = QrKeyCodec.buildControllerCode(this, administrator, controller);
        titleText = getString(R.string.controller_configure);
        // Joins the unit name, elevator name, controller label and controller number with single
        // spaces.
        subtitleText = unit.getName() + " " + elevator.getName() + " " + getString(R.string.controller) + " " + controller.getNumber();
        PanelRefresher fragment = PanelRefresher.newInstanceWithBacklight(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.qrFragment, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
