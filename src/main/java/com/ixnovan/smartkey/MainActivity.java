package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Main screen, the app's launcher: four tabs in a bottom navigation, each one fragment that is shown while the others
 * are hidden, and a dialog that sets the QR code size.
 */
public class MainActivity extends AppCompatActivity {

    static final int MENU_UNLOCK_CODE_ID = 1;
    static final int MENU_KEYS_ID = 2;
    static final int MENU_GUEST_ID = 3;
    static final int MENU_MANAGE_ID = 4;

    private static final String[] FRAGMENT_TAGS = {"FragmentQr", "FragmentKey", "FragmentGuest", "FragmentManage"};

    QrPagerFragment qrFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until a key is stored, the app opens on the first-run screen, which comes back here once one is.
        if (DataRefresher.getInstance(this).getDefaultKey() == null) {
            startActivity(new Intent(this, InitialActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        menu.add(Menu.NONE, MENU_UNLOCK_CODE_ID, 0, R.string.tab_unlock_code);
        menu.add(Menu.NONE, MENU_KEYS_ID, 1, R.string.tab_keys);
        menu.add(Menu.NONE, MENU_GUEST_ID, 2, R.string.tab_guest);
        menu.add(Menu.NONE, MENU_MANAGE_ID, 3, R.string.tab_manage);
        navigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));

        showFragment("FragmentQr");
    }

    /**
     * Shows the fragment of the tag, adding it on first use, and hides the other tabs.
     */
    void showFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String other : FRAGMENT_TAGS) {
            Fragment fragment = manager.findFragmentByTag(other);
            if (fragment != null && !other.equals(tag)) {
                transaction.hide(fragment);
            }
        }

        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            if ("FragmentQr".equals(tag)) {
                fragment = new QrPagerFragment();
            } else if ("FragmentKey".equals(tag)) {
                fragment = new KeyListFragment();
            } else if ("FragmentGuest".equals(tag)) {
                fragment = new GuestFragment();
            } else {
                fragment = new ManageFragment();
            }
            transaction.add(R.id.container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        if (fragment instanceof QrPagerFragment) {
            qrFragment = (QrPagerFragment) fragment;
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_qr_size) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_scale, null);
            TextView percentLabel = view.findViewById(R.id.textPercent);
            SeekBar seekBar = view.findViewById(R.id.seekBar);
            int percent = (int) PreferenceManager.getDefaultSharedPreferences(this).getLong("QR_CODE_SCALE", 60);
            percentLabel.setText(String.format(Locale.getDefault(), "%d%%", percent));
            seekBar.setProgress(percent);
            seekBar.setOnSeekBarChangeListener(new QrScaleSeekListener(this, percentLabel));

            new AlertDialog.Builder(this)
                    .setTitle(R.string.qr_code_size)
                    .setView(view)
                    .setPositiveButton(R.string.alertdialog_ok, new NoOpDialogClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
