package com.ixnovan.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.DatabaseBackupTask;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * User list, user edit, authorizations, the user key code and backup/restore, each driven from
 * the screen or call where it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private long communityId;
    private long unitUid;
    private List<String> floorNames;
    private String unitName;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshSingletons(app);
        // Spinners report a selection after their layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // The community comes from a scanned community code, through the import path.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QrCodeHelper.onActivityResult(host, 100, Activity.RESULT_OK, new Intent()
                .putExtra("FROM_IMAGE", true).putExtra("SCAN_RESULT", TestSupport.communityCode(app, new byte[16], 0)));
        Intent named = shadowOf(host).getNextStartedActivityForResult().intent;
        CommunityEditActivity community = open(CommunityEditActivity.class, named);
        find(community.mGroupListView, EditText.class).setText("花园小区");
        shadowOf(community).clickMenuItem(R.id.action_confirm);
        QrCodeHelper.onActivityResult(host, 0x65, shadowOf(community).getResultCode(), shadowOf(community).getResultIntent());
        communityId = DataRefresher.getInstance(app).getDefaultKey().getCode();

        // A unit with one basement and three floors above, then two elevators: A serves B1 and
        // 1F, B serves 2F and 3F; each added on the administrator's screens.
        CommunityActivity units = open(CommunityActivity.class, new Intent().putExtra("CommunityId", communityId));
        units.findViewById(R.id.buttonAdd).performClick();
        UnitEditActivity unitEdit = open(UnitEditActivity.class, shadowOf(units).peekNextStartedActivityForResult().intent);
        ((EditText) unitEdit.findViewById(R.id.editUnitUnderground)).setText("1");
        ((EditText) unitEdit.findViewById(R.id.editUnitOverground)).setText("3");
        idle();
        shadowOf(unitEdit).clickMenuItem(R.id.action_confirm);
        returnResult(units, unitEdit);
        DeviceInfo unit = SmartKeyDbHelper.getInstance(app).getUnitsByCommunity(communityId).get(0);
        unitUid = unit.getUpdateTime();
        floorNames = unit.getTags();
        unitName = unit.getName();
        UnitActivity elevators = open(UnitActivity.class, new Intent().putExtra("UnitId", unit.getId()));
        for (int bottom = 0; bottom < 4; bottom += 2) {
            elevators.findViewById(R.id.buttonAdd).performClick();
            ElevatorEditActivity elevator = open(ElevatorEditActivity.class,
                    shadowOf(elevators).peekNextStartedActivityForResult().intent);
            ((Spinner) elevator.findViewById(R.id.spinnerTopFloor)).setSelection(bottom + 1);
            idle();
            ((Spinner) elevator.findViewById(R.id.spinnerBottomFloor)).setSelection(bottom);
            idle();
            shadowOf(elevator).clickMenuItem(R.id.action_confirm);
            returnResult(elevators, elevator);
        }
        assertEquals(2, SmartKeyDbHelper.getInstance(app).getElevatorsByUnit(unit.getId()).size());
    }

    @After
    public void clearSpinnerProperty() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the caller asked for and hands its result back, as Android would. */
    private static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // a tall list, so that rows below the small default screen are laid out too
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private UserEditActivity editUser(Intent intent, String name, int sex, String phone) {
        UserEditActivity edit = open(UserEditActivity.class, intent);
        ((EditText) edit.findViewById(R.id.editName)).setText(name);
        ((Spinner) edit.findViewById(R.id.spinnerSex)).setSelection(sex);
        ((EditText) edit.findViewById(R.id.editTelephone)).setText(phone);
        ((EditText) edit.findViewById(R.id.editAddress)).setText("1栋101");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        return edit;
    }

    private long addUser(String name) {
        UserManageActivity manage = open(UserManageActivity.class, new Intent());
        manage.findViewById(R.id.buttonAdd).performClick();
        returnResult(manage, editUser(shadowOf(manage).peekNextStartedActivityForResult().intent, name, 0, "1380000"));
        return SmartKeyDbHelper.getInstance(app).getUsersByCommunity(communityId).get(0).getExpireTime();
    }

    @Test
    public void userListAddsOpensAndDeletesUsers() {
        UserManageActivity manage = open(UserManageActivity.class, new Intent());
        manage.findViewById(R.id.buttonAdd).performClick();
        Intent add = shadowOf(manage).peekNextStartedActivityForResult().intent;
        assertEquals(UserEditActivity.class.getName(), add.getComponent().getClassName());

        UserEditActivity edit = editUser(add, "", 1, "1380000");
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.can_not_be_empty, edit.getString(R.string.user_name)),
                ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.editName)).setText("张三");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnResult(manage, edit);

        List<User> users = SmartKeyDbHelper.getInstance(app).getUsersByCommunity(communityId);
        assertEquals(1, users.size());
        assertEquals(1, users.get(0).getRole());
        assertEquals("1栋101", users.get(0).getToken());
        View first = row(manage, 0);
        assertEquals("张三", text(first, R.id.simple_text));

        first.performClick();
        Intent opened = shadowOf(manage).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(users.get(0).getExpireTime(), opened.getLongExtra("UserId", -1));

        manage.onRightSwiped(0);
        confirmDialog();
        assertTrue(SmartKeyDbHelper.getInstance(app).getUsersByCommunity(communityId).isEmpty());
        assertEquals(0, ((RecyclerView) manage.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void editedUserIsStoredAndShown() {
        long id = addUser("张三");
        UserActivity user = open(UserActivity.class, new Intent().putExtra("UserId", id));
        assertEquals("张三", text(row(user, 1), R.id.user_info_name));

        shadowOf(user).clickMenuItem(R.id.action_edit);
        Intent intent = shadowOf(user).peekNextStartedActivityForResult().intent;
        returnResult(user, editUser(intent, "李四", 1, "1390000"));

        User stored = SmartKeyDbHelper.getInstance(app).getUser(id);
        assertEquals("李四", stored.getNickname());
        View info = row(user, 1);
        assertEquals("李四", text(info, R.id.user_info_name));
        assertEquals(user.getString(R.string.sex_female), text(info, R.id.user_info_sex));
        assertEquals("1390000", text(info, R.id.user_info_telephone));
    }

    /** Taps the row at this position of the authorization editor's list. */
    private static void tap(AuthEditActivity edit, int position) {
        row(edit, position).performClick();
        idle();
    }

    private static void tapFloor(AuthEditActivity edit, int index) {
        RecyclerView grid = row(edit, 5).findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    private static void confirmRefused(AuthEditActivity edit, int message) {
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorizationIsCheckedStoredAndYieldsItsFloorsInTheUserKeyLink() {
        long id = addUser("张三");
        UserActivity user = open(UserActivity.class, new Intent().putExtra("UserId", id));
        user.findViewById(R.id.buttonAdd).performClick();
        Intent intent = shadowOf(user).peekNextStartedActivityForResult().intent;
        assertEquals(-1, intent.getIntExtra("AuthPos", 0));
        AuthEditActivity edit = open(AuthEditActivity.class, intent);

        // rows: unit, all elevators, A, B, floor header, floor grid, expiry header, unlimited
        tap(edit, 1);
        confirmRefused(edit, R.string.at_least_one_elevator);
        tap(edit, 3);
        confirmRefused(edit, R.string.at_least_one_floor);
        tapFloor(edit, 0);
        confirmRefused(edit, R.string.msg_auth_no_valid_floor_selected);
        tapFloor(edit, 0);
        tapFloor(edit, 2);
        tapFloor(edit, 3);
        tap(edit, 7);
        row(edit, 8).findViewById(R.id.datePicker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker datePicker = find(picker.getWindow().getDecorView(), DatePicker.class);
        datePicker.updateDate(2020, 0, 1);
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        confirmRefused(edit, R.string.auth_edit_expire_time_invalid);
        tap(edit, 7);
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnResult(user, edit);

        User stored = SmartKeyDbHelper.getInstance(app).getUser(id);
        assertEquals(1, stored.getAuthorization().unitAuths.size());
        assertEquals(0, stored.getAuthorization().unitAuths.get(0).expireTime);
        assertEquals(unitName, text(row(user, 3), R.id.simple_text));

        // the row body opens the editor on the authorization: confirmed unchanged, it stays as
        // it was; the row button opens the authorization's code
        String saved = new Gson().toJson(stored.getAuthorization());
        row(user, 3).performClick();
        Intent again = shadowOf(user).peekNextStartedActivityForResult().intent;
        assertEquals(0, again.getIntExtra("AuthPos", -1));
        AuthEditActivity reopened = open(AuthEditActivity.class, again);
        shadowOf(reopened).clickMenuItem(R.id.action_confirm);
        returnResult(user, reopened);
        assertEquals(saved, new Gson().toJson(SmartKeyDbHelper.getInstance(app).getUser(id).getAuthorization()));
        row(user, 3).findViewById(R.id.button).performClick();
        Intent code = shadowOf(user).getNextStartedActivity();
        assertEquals(unitUid, code.getLongExtra("UnitUid", -1));

        AuthConfigureActivity configure = open(AuthConfigureActivity.class, code);
        idle();
        String link = configure.qrContent;
        Bundle scanned = QrCodeDecoder.parseQrCode(configure, link);
        CommunityFloors key = new Gson().fromJson(scanned.getString("KEY"), CommunityFloors.class);
        assertEquals(floorNames.subList(2, 4), key.getFloorList());
        assertEquals(unitUid, key.getUnitUid());

        // the code shown is that link
        android.widget.ImageView shown = configure.findViewById(R.id.imageView);
        assertEquals(link, TestSupport.shownCode(shown));

        // the switch button gives the short link, without floor names, and back
        configure.findViewById(R.id.switchButton).performClick();
        idle();
        assertTrue(configure.qrContent.startsWith("skey://"));
        key = new Gson().fromJson(QrCodeDecoder.parseQrCode(configure, configure.qrContent).getString("KEY"), CommunityFloors.class);
        assertTrue(key.getFloorList().isEmpty());
        assertEquals(configure.qrContent, TestSupport.shownCode(shown));

        user.onRightSwiped(3);
        confirmDialog();
        assertTrue(SmartKeyDbHelper.getInstance(app).getUser(id).getAuthorization().unitAuths.isEmpty());
        assertEquals(3, ((RecyclerView) user.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static Button action(Dialog dialog, int text) {
        String label = dialog.getContext().getString(text);
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button button : buttons) {
            if (label.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void backupIsRestoredAndTheKeyListReloads() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        addUser("张三");
        File folder = new File(Environment.getExternalStorageDirectory(), "SmartKey");

        new DatabaseBackupTask(activity).showRestoreDialog();
        assertEquals(app.getString(R.string.no_backup_file), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "auto-backup").mkdirs());
        new DatabaseBackupTask(activity).showRestoreDialog();
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.restore_no_file), texts(none).get(1));
        action(none, R.string.alertdialog_ok).performClick();
        assertFalse(none.isShowing());

        new DatabaseBackupTask(activity).showBackupDialog();
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.qmui_dialog_edit_input);
        action(save, R.string.save).performClick();
        name.setText("../outside");
        action(save, R.string.save).performClick();
        assertTrue(save.isShowing());
        name.setText("first.zip");
        action(save, R.string.save).performClick();
        idle();
        assertFalse(save.isShowing());
        assertTrue(new File(folder, "first.zip").isFile());
        assertFalse(new File(folder.getParentFile(), "outside").exists());

        // change the database: the user and the administrator key go, a new user comes
        SmartKeyDbHelper db = SmartKeyDbHelper.getInstance(app);
        DataRefresher keys = DataRefresher.getInstance(app);
        keys.removeKey(app, keys.getDefaultKeyId());
        db.deleteUser(db.getUsersByCommunity(communityId).get(0).getExpireTime());
        User later = new User();
        later.setNickname("王五");
        later.setCreateTime(communityId);
        db.insertUser(later);
        assertTrue(keys.getKeys().isEmpty());

        new DatabaseBackupTask(activity).showRestoreDialog();
        Dialog restore = ShadowDialog.getLatestDialog();
        ListView files = find(restore.getWindow().getDecorView(), ListView.class);
        assertEquals(1, files.getCount());
        assertEquals("first.zip", files.getItemAtPosition(0).toString());
        action(restore, R.string.restore).performClick();
        assertTrue(restore.isShowing());
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        action(restore, R.string.restore).performClick();
        idle();
        assertFalse(restore.isShowing());

        List<User> users = SmartKeyDbHelper.getInstance(app).getUsersByCommunity(communityId);
        assertEquals(1, users.size());
        assertEquals("张三", users.get(0).getNickname());
        assertEquals(1, keys.getKeys().size());
        assertEquals(2, keys.getDefaultKey().getType());
    }

    private static List<String> texts(Dialog dialog) {
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (!(view instanceof Button)) texts.add(view.getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
