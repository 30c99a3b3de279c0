/*
 * Shows a QR code that carries one user's authorization for one unit, with a button to switch
 * mode. onCreate reads the UserId and UnitUid extras and checks three things: the user exists, the
 * user has a UnitAuth with that uid, and the unit exists in the database. If any check fails, it
 * logs and finishes. After that it builds the link text, keeps a title and the unit name, and
 * places a PanelRefresher fragment in the qrFragment container. getQrContent hands those three
 * stored values back whenever it is called.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

public class AuthConfigureActivity extends AppCompatActivity implements PanelRefresher.QrContentProvider {
    private static final String TAG = AuthConfigureActivity.class.getSimpleName();

    /**
     * The link text from QrKeyCodec; it stays null until onCreate passes every check.
     */
    String qrContent;
    /**
     * Set to true only after the fragment transaction is committed.
     */
    boolean qrReady;

    Button mSwitchButton;
    private String authTitle;
    private String unitName;

    @Override
    public PanelRefresher.QrContent getQrContent(int needRefresh) {
        // needRefresh is not read. A new holder is filled from the fields on each call, so before
        // onCreate sets them, all three values are null.
        PanelRefresher.QrContent qrContent = new PanelRefresher.QrContent();
        qrContent.code = this.qrContent;
        qrContent.title = authTitle;
        qrContent.subtitle = unitName;
        return qrContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_configure);
        ButterKnife.bind(this);

        setTitle(R.string.user_key_qr);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A missing extra gives -1, which is passed to the lookups below unchanged.
        long userId = intent.getLongExtra("UserId", -1);
        long unitUid = intent.getLongExtra("UnitUid", -1);

        User user = SmartKeyDbHelper.getInstance(this).getUser(userId);

        if (user == null) {
            Log.e(TAG, "user id invalid");
            finish();
            return;
        }

        boolean found = false;
        // The user must hold an authorization for this exact unit uid, not just have the unit
        // exist. getAuthorization() must be non-null here.
        for (User.Authorization.UnitAuth unitAuth: user.getAuthorization().unitAuths) {
            if (unitAuth.uid == unitUid) {
                found = true;
                break;
            }
        }

        if (!found) {
            Log.e(TAG, "can't find unitAuth with uid passed in");
            finish();
            return;
        }

        DeviceInfo unit = SmartKeyDbHelper.getInstance(this).getUnitByUid(unitUid);
        if (unit == null) {
            Log.e(TAG, "can't find unit with uid passed in");
            finish();
            return;
        }

        // Built only once all three checks have passed, so user and unit are known to be valid.
        qrContent = QrKeyCodec.buildSkeyLink(this, user, unitUid, true);
        authTitle = getString(R.string.user_auth);
        unitName = unit.getName();

        PanelRefresher panelRefresher = PanelRefresher.newInstanceWithBacklight(0);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so the container holds a single PanelRefresher.
        transaction.replace(R.id.qrFragment, panelRefresher);
        transaction.commit();
        qrReady = true;

        // mSwitchButton was filled by ButterKnife.bind above. The listener gets the same user,
        // unit uid and the fragment just committed.
        mSwitchButton.setOnClickListener(new SwitchModeClickListener(this, user, unitUid, panelRefresher));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow just finishes, returning to whatever screen started this one.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
