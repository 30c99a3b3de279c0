package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The four tabs of the main screen that show and hand out codes: unlock codes, key list, guest
 * code and manage options, each driven from its tab with keys made the way the app makes them.
 * The screen is 600 px wide, so a 250 px swipe opens a row's delete button without passing
 * ItemTouchHelper's half-width swipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h800dp-mdpi")
public class KeysScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] communityKey = "0123456789abcdef".getBytes();
    private SmartKeyDbHelper db;
    private PausedExecutorService background;

    @Before
    public void freshSingletons() throws Exception {
        db = TestSupport.freshSingletons(app);
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** A community as a scanned community code adds it: the community and its super administrator. */
    private long addCommunity(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeHelper.onActivityResult(host, 0x65, Activity.RESULT_OK,
                new Intent().putExtra("CommunityValue", new Community(0, name, communityKey, 0)));
        return db.getAdministrators().get(db.getAdministrators().size() - 1).getStartTime();
    }

    /** Imports a permanent user key link for the given floors of a unit B1, 1F, 2F, 3F. */
    private CommunityFloors importUserKey(String community, long expireTime, Integer... floors) {
        String link = TestSupport.userKeyLink(app, db, community, expireTime, true, floors);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeHelper.onActivityResult(host, 100, Activity.RESULT_OK,
                new Intent().putExtra("FROM_IMAGE", true).putExtra("SCAN_RESULT", link));
        ArrayList<CommunityFloors> keys = db.getUserKeys();
        return keys.get(keys.size() - 1);
    }

    /** Lays out and draws pending frames, then runs the QR bitmap tasks they started. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
        settle();
        return main;
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the key at a position of the keys tab, as the user makes it the default, and goes back to a tab. */
    private void chooseKey(MainActivity main, int position, int backTo) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(MainActivity.MENU_KEYS_ID);
        settle();
        row((RecyclerView) tab(main, "FragmentKey").getView(), position).performClick();
        navigation.setSelectedItemId(backTo);
        settle();
    }

    /** The view of the pager page at a position. */
    private static View page(QrPagerFragment qr, int position) {
        for (Fragment fragment : qr.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PanelRefresher && fragment.getArguments().getInt("Code") == position) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the QR code a page shows. */
    private static String shownCode(View view) {
        return TestSupport.shownCode((ImageView) view.findViewById(R.id.imageView));
    }

    /** The plain body of a code: header type checked, RC4 undone, CRC left on. */
    private static byte[] open(String code, int type, byte[] key) {
        byte[] data = Base64.decode(code, Base64.DEFAULT);
        assertEquals(type, data[0]);
        return new Rc4Cipher(key).process(Arrays.copyOfRange(data, 2, data.length));
    }

    private static byte[] unitKey(CommunityFloors key) {
        byte[] cipherKey = Arrays.copyOf(CommonUtils.longToBytes(key.getCommunityUid()), 16);
        System.arraycopy(CommonUtils.longToBytes(key.getUnitUid()), 0, cipherKey, 8, 8);
        return cipherKey;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagerShowsOnePagePerKeyAndSwipingMakesItsKeyTheDefault() {
        addCommunity("阳光小区");
        importUserKey("花园小区", 2000000000L, -1, 1, 2);
        importUserKey("老小区", 1000000000L, 1);
        MainActivity main = launch(MainActivity.MENU_UNLOCK_CODE_ID);
        QrPagerFragment qr = main.qrFragment;
        DataRefresher keys = DataRefresher.getInstance(app);

        assertEquals(3, qr.mViewPager.getAdapter().getCount());
        assertEquals(0, qr.mViewPager.getCurrentItem());
        View admin = page(qr, 0);
        assertEquals("阳光小区", text(admin, R.id.textTitle));
        assertEquals(app.getString(R.string.super_administrator), text(admin, R.id.textSubtitle));
        ImageView image = admin.findViewById(R.id.imageView);
        int side = Math.min(image.getWidth(), image.getHeight());
        assertEquals(side * 60 / 100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(14 + 8 + 8 + 4, open(shownCode(admin), 1, communityKey).length);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
                main.getWindow().getAttributes().screenBrightness, 0f);

        qr.mViewPager.setCurrentItem(1, true);
        settle();
        assertEquals(keys.getKeys().get(1), keys.getDefaultKey());
        assertEquals(keys.getDefaultKeyId(), PreferenceManager.getDefaultSharedPreferences(app).getLong("DefaultKeyId", -1));
        View user = page(qr, 1);
        assertEquals("花园小区 1栋", text(user, R.id.textSubtitle));
        assertEquals(5, Base64.decode(shownCode(user), Base64.DEFAULT)[0]);

        qr.mViewPager.setCurrentItem(2, true);
        settle();
        View expired = page(qr, 2);
        assertEquals(View.GONE, expired.findViewById(R.id.imageView).getVisibility());
        assertEquals(app.getString(R.string.key_info_expired), text(expired, R.id.infoText));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(MainActivity.MENU_KEYS_ID);
        settle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                main.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void floorListOpensPopupWithThatFloorsCode() {
        CommunityFloors key = importUserKey("花园小区", 2000000000L, -1, 1, 2);
        MainActivity main = launch(MainActivity.MENU_UNLOCK_CODE_ID);
        QrPagerFragment qr = main.qrFragment;
        assertEquals(View.VISIBLE, qr.mSwitchButton.getVisibility());

        qr.mSwitchButton.performClick();
        settle();
        assertEquals(app.getString(R.string.switch_to_unlock), qr.mSwitchButton.getText().toString());
        assertEquals("[" + key.getId() + "]",
                PreferenceManager.getDefaultSharedPreferences(app).getString("FloorPanelStatus", null));
        RecyclerView floors = null;
        for (Fragment fragment : qr.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FloorPanelFragment) floors = (RecyclerView) fragment.getView();
        }
        assertEquals(3, floors.getAdapter().getItemCount());
        TextView floor = row(floors, 1).findViewById(R.id.floorName);
        assertEquals("1F", floor.getText().toString());
        floor.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QrPopupActivity.class.getName(), intent.getComponent().getClassName());
        QrPopupActivity popup = Robolectric.buildActivity(QrPopupActivity.class, intent).setup().get();
        settle();
        View panel = popup.findViewById(R.id.qrView);
        assertEquals("1F", text(panel, R.id.textSubtitle));
        byte[] shown = open(shownCode(panel), 5, unitKey(key));
        byte[] expected = open(QrKeyCodec.buildUserCode(key, 1), 5, unitKey(key));
        assertArrayEquals(Arrays.copyOfRange(expected, 14, expected.length - 4),
                Arrays.copyOfRange(shown, 14, shown.length - 4));

        popup.mCloseButton.performClick();
        assertTrue(popup.isFinishing());
    }

    private static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void deletingKeyFromListRemovesItsPage() {
        addCommunity("阳光小区");
        CommunityFloors user = importUserKey("花园小区", 2000000000L, 1);
        MainActivity main = launch(MainActivity.MENU_KEYS_ID);
        RecyclerView list = (RecyclerView) tab(main, "FragmentKey").getView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("阳光小区 - " + app.getString(R.string.super_administrator), text(row(list, 0), R.id.content));
        assertEquals("花园小区 - 1栋", text(row(list, 1), R.id.content));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.expireTime).getVisibility());

        row(list, 1).performClick();
        settle();
        assertEquals(user.getId(), DataRefresher.getInstance(app).getDefaultKey().getDeviceId());
        assertTrue(((android.widget.CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
        row(list, 1).performClick();
        settle();
        assertTrue(((android.widget.CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());

        // Swipe the administrator row 250 px left, slowly, and tap the delete button it uncovers.
        View admin = row(list, 0);
        float y = admin.getTop() + admin.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 500, y, 0);
        touch(list, MotionEvent.ACTION_MOVE, 400, y, 100);
        touch(list, MotionEvent.ACTION_MOVE, 250, y, 5000);
        draw(list);
        touch(list, MotionEvent.ACTION_UP, 250, y, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(list);
        touch(list, MotionEvent.ACTION_DOWN, 560, y, 20000);
        touch(list, MotionEvent.ACTION_UP, 560, y, 20100);

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(db.getAdministrators().isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(MainActivity.MENU_UNLOCK_CODE_ID);
        settle();
        assertEquals(1, main.qrFragment.mViewPager.getAdapter().getCount());
        assertEquals("花园小区", text(page(main.qrFragment, 0), R.id.textTitle));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a date or time button of the guest tab and picks the value in the dialog it opens. */
    private static void pick(View guest, int button, int... value) {
        guest.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        if (value.length == 3) {
            find(content, DatePicker.class).updateDate(value[0], value[1], value[2]);
        } else {
            find(content, TimePicker.class).setHour(value[0]);
            find(content, TimePicker.class).setMinute(value[1]);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String generate(MainActivity main, View guest) {
        guest.findViewById(R.id.generate_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getStringExtra("QrCode");
    }

    @Test
    public void guestCodeNeedsAFloorAndAWindowWithinTheGuestTime() {
        CommunityFloors key = importUserKey("花园小区", 2000000000L, -1, 1, 2);
        importUserKey("老小区", 1000000000L, 1);
        MainActivity main = launch(MainActivity.MENU_GUEST_ID);
        View guest = tab(main, "FragmentGuest").getView();
        RecyclerView floors = guest.findViewById(R.id.floor_selector);

        guest.findViewById(R.id.allow_all_floors).performClick();
        settle();
        assertEquals(View.VISIBLE, floors.getVisibility());
        assertEquals(app.getString(R.string.at_least_one_floor), generate(main, guest));
        row(floors, 0).performClick();
        row(floors, 2).performClick();

        pick(guest, R.id.start_date, 2030, 0, 2);
        pick(guest, R.id.start_time, 3, 4);
        assertEquals(app.getString(R.string.to_time_earlier), generate(main, guest));
        pick(guest, R.id.end_date, 2030, 0, 3);
        assertEquals(app.getString(R.string.share_time_too_long), generate(main, guest));
        pick(guest, R.id.end_date, 2030, 0, 2);
        pick(guest, R.id.end_time, 4, 4);
        guest.findViewById(R.id.generate_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        byte[] code = open(intent.getStringExtra("QrCode"), 6, unitKey(key));
        assertEquals("203001020259", new String(code, 0, 12));
        int pos = 22 + CommonUtils.randomBytes().length;
        assertEquals("203001020404", new String(code, pos, 12));
        ArrayList<byte[]> slots = key.getSlotsForFloors(new ArrayList<>(Arrays.asList(0, 2)));
        assertEquals(1, slots.size());
        assertEquals(1, code[pos + 14]);
        assertArrayEquals(slots.get(0), Arrays.copyOfRange(code, pos + 15, pos + 31));

        QrCodeActivity shown = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        settle();
        View panel = shown.findViewById(R.id.qrFragment);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.guest_info).getVisibility());
        panel.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(panel, R.id.text_time_line_1)));

        chooseKey(main, 1, MainActivity.MENU_GUEST_ID);
        assertEquals(app.getString(R.string.key_info_expired), generate(main, guest));
    }

    @Test
    public void manageOptionsFollowTheAdministratorKind() {
        long communityId = addCommunity("阳光小区");
        db.insertAdministrator(new AccessRecord(0, communityId, 1, 0));
        DataRefresher keys = DataRefresher.getInstance(app);
        keys.reload(app);
        keys.setDefaultKey(app, keys.getKeys().get(1).getComposedId());

        MainActivity main = launch(MainActivity.MENU_MANAGE_ID);
        Fragment manage = tab(main, "FragmentManage");
        RecyclerView options = (RecyclerView) manage.getChildFragmentManager()
                .findFragmentByTag(OptionListFragment.class.getName()).getView();
        assertEquals(2, options.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.user_manage), text(row(options, 0), R.id.simple_text));
        assertEquals(app.getString(R.string.time_calibrate), text(row(options, 1), R.id.simple_text));

        row(options, 1).performClick();
        Intent calibrate = shadowOf(main).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), calibrate.getComponent().getClassName());
        byte[] code = open(calibrate.getStringExtra("QrCode"), 4, communityKey);
        long age = CommonUtils.elapsedMillisSince(new String(code, 0, 14));
        assertTrue(age >= 0 && age < 60000);
        assertEquals(db.getAdministrator(keys.getDefaultKey().getDeviceId()).getEndTime(),
                CommonUtils.bytesToLong(Arrays.copyOfRange(code, 14, 22)));
        row(options, 0).performClick();
        assertEquals(UserManageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        chooseKey(main, 0, MainActivity.MENU_MANAGE_ID);
        assertEquals(3, options.getAdapter().getItemCount());
        row(options, 2).performClick();
        Intent community = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(communityId, community.getLongExtra("CommunityId", -1));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
