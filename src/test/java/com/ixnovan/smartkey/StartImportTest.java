package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Importing scanned codes on the start screen, adding a community, and the main screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartImportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private SmartKeyDbHelper db;

    @Before
    public void freshSingletons() throws Exception {
        db = TestSupport.freshSingletons(app);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Taps the scan button and returns the scan request it sends. */
    private static ShadowActivity.IntentForResult tapScan(InitialActivity activity) {
        activity.pageViews.get(3).findViewById(R.id.buttonScan).performClick();
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** A camera result, as the scanner's CaptureManager returns it. */
    private static Intent cameraResult(String code) {
        return new Intent().putExtra("SCAN_RESULT", code);
    }

    /** A link that is not permanent to a key for floor 1F, as an administrator shares it with a user. */
    private String userKeyLink() {
        return TestSupport.userKeyLink(app, db, "花园小区", 0, false, 1);
    }

    @Test
    public void freshUserKeyIsStoredAndOpensMainScreen() {
        String link = userKeyLink();
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = tapScan(activity);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, cameraResult(link));

        assertEquals(1, db.getUserKeys().size());
        assertEquals("花园小区", db.getUserKeys().get(0).getCommunityName());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // The same key scanned again from a picked image replaces the stored one.
        activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        scan = tapScan(activity);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("FROM_IMAGE", true).putExtra("SCAN_RESULT", link));
        assertEquals(1, db.getUserKeys().size());
        assertEquals(app.getString(R.string.msg_key_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredUserKeyIsRefused() {
        // Made an hour ago: the link's time is read in the zone it was written in.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        String link = userKeyLink();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = tapScan(activity);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, cameraResult(link));

        assertEquals(app.getString(R.string.qr_code_expired), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getUserKeys().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Scans a community code on the start screen and returns the community editor it opens. */
    private static Intent scanCommunityCode(InitialActivity activity, String code) {
        ShadowActivity.IntentForResult scan = tapScan(activity);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, cameraResult(code));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0x65, edit.requestCode);
        return edit.intent;
    }

    @Test
    public void communityCodeAddsNamedCommunityWithSuperAdministrator() throws Exception {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x5a);
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Intent edit = scanCommunityCode(activity, TestSupport.communityCode(app, key, 0));
        CommunityEditActivity editor = Robolectric.buildActivity(CommunityEditActivity.class, edit).setup().get();

        TestSupport.findEditText(editor.mGroupListView).setText("阳光小区");
        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        AccessRecord admin = db.getAdministrators().get(0);
        assertEquals(0, admin.getStatus());
        Community community = db.getCommunity(admin.getStartTime());
        assertEquals("阳光小区", community.getName());
        assertArrayEquals(key, community.getData());
        assertEquals(2, DataRefresher.getInstance(app).getDefaultKey().getType());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void communityWithoutNameIsRefused() throws Exception {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Intent edit = scanCommunityCode(activity, TestSupport.communityCode(app, new byte[16], 0));
        CommunityEditActivity editor = Robolectric.buildActivity(CommunityEditActivity.class, edit).setup().get();

        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.community_name) + "不能为空", message.getText().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void launcherOpensStartScreenUntilAKeyIsStored() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(app.getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(InitialActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        db.insertAdministrator(new AccessRecord(0, db.insertCommunity(new Community(0, "花园小区", new byte[16], 0)), 0, 0));
        DataRefresher.getInstance(app).reload(app);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertShown(main, "FragmentQr");
    }

    @Test
    public void mainScreenSwitchesTabsAndStoresQrSize() {
        long communityId = db.insertCommunity(new Community(0, "花园小区", new byte[16], 0));
        AccessRecord admin = new AccessRecord();
        admin.setStartTime(communityId);
        admin.setStatus(0);
        db.insertAdministrator(admin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, "FragmentQr");
        assertTrue(main.qrFragment.isVisible());

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        String[] tags = {"FragmentKey", "FragmentGuest", "FragmentManage", "FragmentQr"};
        int[] items = {MainActivity.MENU_KEYS_ID, MainActivity.MENU_GUEST_ID, MainActivity.MENU_MANAGE_ID,
                MainActivity.MENU_UNLOCK_CODE_ID};
        for (int i = 0; i < tags.length; i++) {
            navigation.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, tags[i]);
        }

        shadowOf(main).clickMenuItem(R.id.action_qr_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        assertEquals(60, seekBar.getProgress());
        seekBar.setProgress(80);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, PreferenceManager.getDefaultSharedPreferences(app).getLong("QR_CODE_SCALE", 60));
        assertEquals("80%", ((TextView) dialog.findViewById(R.id.textPercent)).getText().toString());
    }

    private static void assertShown(MainActivity main, String tag) {
        FragmentManager manager = main.getSupportFragmentManager();
        for (String other : new String[]{"FragmentQr", "FragmentKey", "FragmentGuest", "FragmentManage"}) {
            Fragment fragment = manager.findFragmentByTag(other);
            assertEquals(other, other.equals(tag), fragment != null && fragment.isVisible());
        }
    }

}
