package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Community, unit, elevator and controller administration, each job from the screen it starts on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class AdminScreensTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private final Application app = RuntimeEnvironment.getApplication();
    private SmartKeyDbHelper db;
    private long communityId;
    private final HashMap<Activity, Intent> requests = new HashMap<>();

    @Before
    public void importCommunity() throws Exception {
        // Spinners report a selection after their layout, as on a device, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        db = TestSupport.freshSingletons(app);
        // The import path: a scanned community code opens the community editor, whose result adds
        // the community and its super administrator.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeHelper.onActivityResult(scanner, 100, Activity.RESULT_OK,
                new Intent().putExtra("FROM_IMAGE", true).putExtra("SCAN_RESULT", TestSupport.communityCode(app, KEY, 0)));
        CommunityEditActivity editor = next(scanner, CommunityEditActivity.class);
        TestSupport.findEditText(editor.mGroupListView).setText("花园小区");
        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        QrCodeHelper.onActivityResult(scanner, 0x65, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        communityId = db.getAdministrators().get(0).getStartTime();
    }

    @After
    public void spinnersAsRobolectricDefault() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void communityUnitsAreAddedRenamedAndRefusedWhenDuplicate() {
        CommunityActivity community = openCommunity();
        assertEquals(Arrays.asList(s(R.string.community_info), "花园小区", s(R.string.unit)), rowTexts(community));

        shadowOf(community).clickMenuItem(R.id.action_edit);
        CommunityEditActivity edit = next(community, CommunityEditActivity.class);
        TestSupport.findEditText(edit.mGroupListView).setText("阳光小区");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnTo(community, edit);
        assertEquals("阳光小区", db.getCommunity(communityId).getName());
        assertEquals("阳光小区", rowTexts(community).get(1));

        community.findViewById(R.id.buttonAdd).performClick();
        UnitEditActivity unitEdit = next(community, UnitEditActivity.class);
        shadowOf(unitEdit).clickMenuItem(R.id.action_confirm);
        returnTo(community, unitEdit);
        DeviceInfo unit = db.getUnitsByCommunity(communityId).get(0);
        assertEquals(1, unit.getType());
        assertEquals(String.format(s(R.string.default_unit_name), 1), unit.getName());
        assertEquals(2, unit.getTags().size());
        assertEquals(unit.getName(), rowTexts(community).get(3));

        // A second unit given the first one's number is refused; OK reopens the editor with it.
        community.findViewById(R.id.buttonAdd).performClick();
        unitEdit = next(community, UnitEditActivity.class);
        ((EditText) unitEdit.findViewById(R.id.editUnitNumber)).setText("1");
        shadowOf(unitEdit).clickMenuItem(R.id.action_confirm);
        returnTo(community, unitEdit);
        assertEquals(1, db.getUnitsByCommunity(communityId).size());
        clickDialog(String.format(s(R.string.unit_msg_dup_number), 1), DialogInterface.BUTTON_POSITIVE);
        unitEdit = next(community, UnitEditActivity.class);
        assertEquals("1", ((EditText) unitEdit.findViewById(R.id.editUnitNumber)).getText().toString());
    }

    @Test
    public void deletingUnitRemovesItsElevatorsControllersAndAuthorizations() {
        long unitId = insertUnit("1栋", 0, 2);
        long elevatorId = insertElevator(unitId);
        long controllerId = db.insertController(new Controller(0, elevatorId, 1, 0, 0, 0));
        User user = new User();
        user.setNickname("张三");
        user.setCreateTime(communityId);
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        unitAuth.uid = db.getUnit(unitId).getUpdateTime();
        User.Authorization.ElevatorAuth elevatorAuth = new User.Authorization.ElevatorAuth();
        elevatorAuth.uid = db.getElevator(elevatorId).getUpdateTime();
        elevatorAuth.floors.add(1);
        unitAuth.elevatorAuths.add(elevatorAuth);
        user.getAuthorization().unitAuths.add(unitAuth);
        long userId = db.insertUser(user);

        CommunityActivity community = openCommunity();
        community.onRightSwiped(3);
        clickDialog(s(R.string.confirm_delete), DialogInterface.BUTTON_POSITIVE);

        assertTrue(db.getUnitsByCommunity(communityId).isEmpty());
        assertNull(db.getElevator(elevatorId));
        assertNull(db.getController(controllerId));
        assertTrue(db.getUser(userId).getAuthorization().unitAuths.isEmpty());
        assertEquals(3, rowTexts(community).size());
    }

    @Test
    public void unitFloorCountsAndNamesAreEdited() {
        insertUnit("1栋", 0, 2);
        CommunityActivity community = openCommunity();
        row(community, 3).performClick();
        UnitActivity unit = next(community, UnitActivity.class);

        shadowOf(unit).clickMenuItem(R.id.action_edit);
        UnitEditActivity edit = next(unit, UnitEditActivity.class);
        floorField(edit, 0).setText("大堂");
        ((EditText) edit.findViewById(R.id.editUnitUnderground)).setText("1");
        ((EditText) edit.findViewById(R.id.editUnitOverground)).setText("3");
        idle();
        assertEquals("大堂", floorField(edit, 1).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnTo(unit, edit);

        DeviceInfo saved = db.getUnitsByCommunity(communityId).get(0);
        assertEquals(1, saved.getPort());
        assertEquals(3, saved.getChannel());
        assertEquals(Arrays.asList(floorName(-1), "大堂", "2F", floorName(3)), saved.getTags());
        assertEquals("3", ((TextView) unit.findViewById(R.id.unit_info_overground)).getText().toString());
    }

    @Test
    public void elevatorIsAddedWithFloorsAddressesAndPreset() {
        long unitId = insertUnit("1栋", 1, 3);
        UnitActivity unit = Robolectric.buildActivity(UnitActivity.class,
                new Intent(app, UnitActivity.class).putExtra("UnitId", unitId)).setup().get();
        unit.findViewById(R.id.buttonAdd).performClick();
        ElevatorEditActivity edit = next(unit, ElevatorEditActivity.class);

        ((Spinner) edit.findViewById(R.id.spinnerTopFloor)).setSelection(3);
        idle();
        assertEquals(4, ((RecyclerView) edit.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 3);
        editAddress(edit, edit.findViewById(R.id.textCrcAddress), "4", "5", "2");
        editAddress(edit, edit.findViewById(R.id.textUpAddress), "3", "6", "4");
        editAddress(edit, edit.findViewById(R.id.textDownAddress), "3", "7", "1");
        assertEquals("36-4", ((TextView) edit.findViewById(R.id.textUpAddress)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.load_add_2);
        idle();
        editAddress(edit, row(edit, 5).findViewById(R.id.textCbAddress), "5", "0", "3");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnTo(unit, edit);

        Elevator elevator = db.getElevatorsByUnit(unitId).get(0);
        assertEquals(1, elevator.getType());
        assertEquals(0, elevator.getStatus());
        assertEquals(3, elevator.getPort());
        assertEquals((45 << 2) + 1, elevator.getAddress());
        assertEquals((36 << 2) + 3, elevator.getChannel());
        assertEquals(37 << 2, elevator.getDelay());
        assertEquals((50 << 2) + 2, elevator.getFloorParameters().get(2).getCbAddress());
        assertEquals(4, elevator.getFloorParameters().size());
        for (int i = 0; i < 4; i++) {
            assertEquals(CommonUtils.toSlot(0x23 + i / 4, i % 4 + 1), elevator.getFloorParameters().get(i).getCrsAddress());
        }

        // The elevator's own screen shows its top floor and UP address from their own fields.
        row(unit, 3).performClick();
        ElevatorActivity screen = next(unit, ElevatorActivity.class);
        assertEquals("4F", ((TextView) screen.findViewById(R.id.textTopFloor)).getText().toString());
        assertEquals("36-4", ((TextView) screen.findViewById(R.id.textUpAdd)).getText().toString());
    }

    @Test
    public void controllerIsAddedEditedAndConfiguredForTheElevator() throws Exception {
        long elevatorId = insertElevator(insertUnit("1栋", 0, 4));
        ElevatorActivity elevator = Robolectric.buildActivity(ElevatorActivity.class,
                new Intent(app, ElevatorActivity.class).putExtra("ElevatorId", elevatorId)).setup().get();
        elevator.findViewById(R.id.buttonAdd).performClick();
        ControllerEditActivity edit = next(elevator, ControllerEditActivity.class);

        // The floor row opens the picker on the controller's floor, among the elevator's floors.
        QMUICommonListItemView floorRow = (QMUICommonListItemView) edit.mGroupListView.getChildAt(4);
        floorRow.performClick();
        SpinnerActivity picker = next(edit, SpinnerActivity.class);
        assertEquals(0, picker.getIntent().getIntExtra("Selection", -1));
        assertEquals(Arrays.asList("1F", "2F", "3F"), picker.getIntent().getStringArrayListExtra("Items"));
        picker.itemViews.get(2).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_confirm);
        returnTo(edit, picker);
        assertTrue(texts(floorRow).contains("3F"));
        floorRow.performClick();
        assertEquals(2, shadowOf(edit).getNextStartedActivityForResult().intent.getIntExtra("Selection", -1));
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnTo(elevator, edit);
        Controller controller = db.getControllers(elevatorId).get(0);
        assertEquals(1, controller.getNumber());
        assertEquals(2, controller.getHallFloor());
        assertEquals(s(R.string.controller) + " 1", rowTexts(elevator).get(3));

        row(elevator, 3).performClick();
        ControllerActivity screen = next(elevator, ControllerActivity.class);
        assertEquals("3F", ((TextView) screen.findViewById(R.id.textFloor)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        edit = next(screen, ControllerEditActivity.class);
        TestSupport.findEditText(edit.mGroupListView).setText("5");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        returnTo(screen, edit);
        assertEquals(5, db.getController(controller.getId()).getNumber());
        assertEquals("5", ((TextView) screen.findViewById(R.id.textNumber)).getText().toString());

        // The configuration code: type 2 (car), then RC4 with the community key over the elevator.
        screen.findViewById(R.id.buttonConfigure).performClick();
        Intent configure = shadowOf(screen).getNextStartedActivity();
        ControllerConfigureActivity code = Robolectric.buildActivity(ControllerConfigureActivity.class, configure).setup().get();
        byte[] raw = Base64.decode(code.getQrContent(0).code, Base64.NO_WRAP);
        assertEquals(2, raw[0]);
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "ARCFOUR"));
        byte[] body = rc4.doFinal(raw, 2, raw.length - 2);
        Elevator stored = db.getElevator(elevatorId);
        int n = body[46];
        assertEquals(3, n);
        byte[] expected = new byte[2 * n + 3];
        for (int i = 0; i < n; i++) {
            expected[i] = (byte) stored.getFloorParameters().get(i).getCrsAddress();
            expected[n + i] = (byte) stored.getFloorParameters().get(i).getCbAddress();
        }
        expected[2 * n] = (byte) stored.getAddress();
        expected[2 * n + 1] = (byte) stored.getChannel();
        expected[2 * n + 2] = (byte) stored.getDelay();
        assertArrayEquals(expected, Arrays.copyOfRange(body, 47, 47 + 2 * n + 3));
    }

    @Test
    public void controllerScreensOpenWhenFloorNamesOrTheControllerAreMissing() {
        // A unit edited down to no floors keeps its elevator and controller.
        long elevatorId = insertElevator(insertUnit("1栋", 0, 0));
        db.insertController(new Controller(0, elevatorId, 1, 0, 0, 2));
        ElevatorActivity elevator = Robolectric.buildActivity(ElevatorActivity.class,
                new Intent(app, ElevatorActivity.class).putExtra("ElevatorId", elevatorId)).setup().get();
        assertEquals("", ((TextView) elevator.findViewById(R.id.textTopFloor)).getText().toString());
        row(elevator, 3).performClick();
        ControllerActivity screen = next(elevator, ControllerActivity.class);
        assertEquals("", ((TextView) screen.findViewById(R.id.textFloor)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        next(screen, ControllerEditActivity.class);
        // Without an extra the editor edits a new controller.
        Robolectric.buildActivity(ControllerEditActivity.class).setup();

        // A controller that is no longer stored: configure opens nothing.
        screen = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.buttonConfigure).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private CommunityActivity openCommunity() {
        // As the manage page's "community options" opens it, with the session's code.
        Intent intent = new Intent(app, CommunityActivity.class)
                .putExtra("CommunityId", DataRefresher.getInstance(app).getDefaultKey().getCode());
        return Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
    }

    private long insertUnit(String name, int underground, int overground) {
        ArrayList<String> floors = new ArrayList<>();
        for (int i = 1; i <= underground + overground; i++) floors.add(i + "F");
        return db.insertUnit(new DeviceInfo(0, 1, name, communityId, underground, overground, floors, 0));
    }

    /** An elevator over floors 1..3 of the unit with its own addresses on every floor. */
    private long insertElevator(long unitId) {
        ArrayList<Elevator.FloorParameter> floors = new ArrayList<>();
        for (int i = 0; i < 3; i++) floors.add(new Elevator.FloorParameter(i, null, 10 + i, 20 + i, 30 + i));
        return db.insertElevator(new Elevator(0, unitId, 1, "A", 0, 2, 41, 42, 43, 44, floors, 0));
    }

    private <T extends Activity> T next(Activity parent, Class<T> type) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        T child = Robolectric.buildActivity(type, request).setup().get();
        requests.put(child, request);
        idle();
        return child;
    }

    private void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private void editAddress(AppCompatActivity activity, View field, String first, String second, String bit) {
        field.performClick();
        idle();
        AddressEditDialog dialog = (AddressEditDialog) activity.getSupportFragmentManager().findFragmentByTag("test");
        dialog.firstField.setText(first);
        dialog.secondField.setText(second);
        dialog.bitField.setText(bit);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void clickDialog(String message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first text of each row, in order. */
    private static ArrayList<String> rowTexts(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(firstText(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String firstText(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText floorField(UnitEditActivity edit, int floor) {
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(3 + floor).itemView.findViewById(R.id.editText);
    }

    private String floorName(int ordinal) {
        return String.format(s(R.string.unit_floor_name), CommonUtils.ordinalSuffix(ordinal));
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
