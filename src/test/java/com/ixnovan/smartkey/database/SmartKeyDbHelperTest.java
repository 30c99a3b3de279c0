package com.ixnovan.smartkey.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmartKeyDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Compares every field but the ones the database fills in (row id, uid). */
    private static void assertSameRow(Object written, Object read, String... generated) {
        JsonObject a = new Gson().toJsonTree(written).getAsJsonObject();
        JsonObject b = new Gson().toJsonTree(read).getAsJsonObject();
        for (String field : generated) {
            a.remove(field);
            b.remove(field);
        }
        assertEquals(a, b);
    }

    @Test
    public void eachTableReadsBackWhatWasWritten() {
        SmartKeyDbHelper db = TestDatabase.fresh(context);
        Community community = new Community(0, "花园小区", new byte[]{1, 2, 3}, 0);
        long communityId = db.insertCommunity(community);
        assertSameRow(community, db.getCommunity(communityId), "id", "updateTime");

        DeviceInfo unit = new DeviceInfo(0, 2, "1栋", communityId, 1, 3,
                new ArrayList<>(Arrays.asList("B1", "1F", "2F", "3F")), 0);
        long unitId = db.insertUnit(unit);
        assertSameRow(unit, db.getUnit(unitId), "id", "updateTime");

        ArrayList<Elevator.FloorParameter> floors = new ArrayList<>();
        floors.add(new Elevator.FloorParameter(0, null, 180, 181, 182));
        Elevator elevator = new Elevator(0, unitId, 4, "A", 0, 3, 10, 11, 12, 13, floors, 0);
        long elevatorId = db.insertElevator(elevator);
        assertSameRow(elevator, db.getElevator(elevatorId), "id", "updateTime");

        Controller controller = new Controller(0, elevatorId, 2, 1, 1, 3);
        assertSameRow(controller, db.getController(db.insertController(controller)), "id");

        AccessRecord admin = new AccessRecord(0, communityId, 1, 0);
        assertSameRow(admin, db.getAdministrator(db.insertAdministrator(admin)), "id", "endTime");

        User user = new User();
        user.setNickname("张三");
        user.setPhone("123");
        user.setCreateTime(communityId);
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        unitAuth.uid = db.getUnit(unitId).getUpdateTime();
        unitAuth.expireTime = 5;
        unitAuth.guestTime = 60;
        user.getAuthorization().unitAuths.add(unitAuth);
        assertSameRow(user, db.getUser(db.insertUser(user)), "expireTime", "lastLogin");

        ArrayList<byte[]> records = new ArrayList<>();
        records.add(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 0, 0, 0, 0, 5});
        CommunityFloors key = new CommunityFloors(0, "花园小区", "1栋", 11, 22, records,
                new ArrayList<>(Arrays.asList(-1)), new ArrayList<>(Arrays.asList("B1", "2F")), 99, 3600, 33);
        assertSameRow(key, db.getUserKey(db.insertUserKey(key)), "id");
    }

    @Test
    public void upgradeFromVersion5AddsExpireAndGuestTime() {
        context.getDatabasePath("SmartKey.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SmartKey.db"), null);
        old.execSQL("CREATE TABLE user_key (_id INTEGER PRIMARY KEY, community_name TEXT, unit_name TEXT, community_uid INTEGER, unit_uid INTEGER, records TEXT, start_floor_list TEXT, floor_list TEXT, uid INTEGER, remark TEXT)");
        old.execSQL("INSERT INTO user_key VALUES (1, 'c', 'u', 11, 22, '[]', '[]', '[]', 33, NULL)");
        old.setVersion(5);
        old.close();

        CommunityFloors key = TestDatabase.fresh(context).getUserKey(1);

        assertEquals("c", key.getCommunityName());
        assertEquals(0, key.getExpireTime());
        assertEquals(86400, key.getGuestTime());
    }

    @Test
    public void pruneAuthorizationsSavesTheUsers() {
        SmartKeyDbHelper db = TestDatabase.fresh(context);
        long communityId = db.insertCommunity(new Community(0, "c", new byte[16], 0));
        long unitUid = db.getUnit(db.insertUnit(new DeviceInfo(0, 1, "u", communityId, 0, 1,
                new ArrayList<>(Arrays.asList("1F")), 0))).getUpdateTime();
        User user = new User();
        user.setCreateTime(communityId);
        for (long uid : new long[]{unitUid, unitUid + 1}) {
            User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
            unitAuth.uid = uid;
            user.getAuthorization().unitAuths.add(unitAuth);
        }
        long userId = db.insertUser(user);

        User.pruneAuthorizations(context);

        assertEquals(1, db.getUser(userId).getAuthorization().unitAuths.size());
        assertEquals(unitUid, db.getUser(userId).getAuthorization().unitAuths.get(0).uid);
    }
}
