package com.ixnovan.smartkey.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmartKeyDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTableReadsBackWhatWasWritten() {
        SmartKeyDbHelper db = TestDatabase.fresh(context);
        byte[] code = new byte[16];
        code[3] = 7;
        long communityId = db.insertCommunity(new Community(0, "花园小区", code, 0));
        Community community = db.getCommunity(communityId);
        assertEquals("花园小区", community.getName());
        assertArrayEquals(code, community.getData());

        long unitId = db.insertUnit(new DeviceInfo(0, 2, "1栋", communityId, 1, 3,
                new ArrayList<>(Arrays.asList("B1", "1F", "2F", "3F")), 0));
        DeviceInfo unit = db.getUnit(unitId);
        assertEquals(Arrays.asList(2, "1栋", communityId, 1, 3, Arrays.asList("B1", "1F", "2F", "3F")),
                Arrays.asList(unit.getType(), unit.getName(), unit.getSerial(), unit.getPort(),
                        unit.getChannel(), unit.getTags()));
        assertEquals(unit.getId(), db.getUnitByUid(unit.getUpdateTime()).getId());

        ArrayList<Elevator.FloorParameter> floors = new ArrayList<>();
        floors.add(new Elevator.FloorParameter(0, null, 180, 181, 182));
        long elevatorId = db.insertElevator(new Elevator(0, unitId, 4, "A", 0, 3, 10, 11, 12, 13, floors, 0));
        Elevator elevator = db.getElevator(elevatorId);
        assertEquals(Arrays.asList(unitId, 4, "A", 0, 3, 10, 11, 12, 13),
                Arrays.asList(elevator.getGroupId(), elevator.getType(), elevator.getName(),
                        elevator.getStatus(), elevator.getPort(), elevator.getAddress(),
                        elevator.getBus(), elevator.getChannel(), elevator.getDelay()));
        Elevator.FloorParameter floor = elevator.getFloorParameters().get(0);
        assertEquals(Arrays.asList(180, 181, 182),
                Arrays.asList(floor.getSecAddress(), floor.getCrsAddress(), floor.getCbAddress()));

        long controllerId = db.insertController(new Controller(0, elevatorId, 2, 1, 1, 3));
        Controller controller = db.getController(controllerId);
        assertEquals(Arrays.asList(elevatorId, 2, 1, 1, 3),
                Arrays.asList(controller.getElevatorId(), controller.getNumber(), controller.getType(),
                        controller.getDoorType(), controller.getHallFloor()));

        AccessRecord admin = new AccessRecord();
        admin.setStartTime(communityId);
        admin.setStatus(1);
        AccessRecord readAdmin = db.getAdministrator(db.insertAdministrator(admin));
        assertEquals(communityId, readAdmin.getStartTime());
        assertEquals(1, readAdmin.getStatus());

        User user = new User();
        user.setNickname("张三");
        user.setPhone("123");
        user.setCreateTime(communityId);
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        unitAuth.uid = unit.getUpdateTime();
        unitAuth.expireTime = 5;
        unitAuth.guestTime = 60;
        user.getAuthorization().unitAuths.add(unitAuth);
        User readUser = db.getUser(db.insertUser(user));
        assertEquals(Arrays.asList("张三", "123", communityId),
                Arrays.asList(readUser.getNickname(), readUser.getPhone(), readUser.getCreateTime()));
        User.Authorization.UnitAuth readAuth = readUser.getAuthorization().unitAuths.get(0);
        assertEquals(Arrays.asList(unitAuth.uid, 5L, 60L),
                Arrays.asList(readAuth.uid, readAuth.expireTime, readAuth.guestTime));

        ArrayList<byte[]> records = new ArrayList<>();
        records.add(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 0, 0, 0, 0, 5});
        long keyId = db.insertUserKey(new CommunityFloors(0, "花园小区", "1栋", 11, 22, records,
                new ArrayList<>(Arrays.asList(-1)), new ArrayList<>(Arrays.asList("B1", "2F")), 99, 3600, 33));
        CommunityFloors key = db.getUserKey(keyId);
        assertEquals(Arrays.asList("花园小区", "1栋", 11L, 22L, Arrays.asList(-1), Arrays.asList("B1", "2F"), 99L, 3600L, 33L),
                Arrays.asList(key.getCommunityName(), key.getUnitName(), key.getCommunityUid(),
                        key.getUnitUid(), key.getStartFloorList(), key.getFloorList(),
                        key.getExpireTime(), key.getGuestTime(), key.getUid()));
        assertArrayEquals(records.get(0), key.getRecords().get(0));
    }

    @Test
    public void upgradeFromVersion5AddsExpireAndGuestTime() {
        context.getDatabasePath("SmartKey.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SmartKey.db"), null);
        old.execSQL("CREATE TABLE user_key (_id INTEGER PRIMARY KEY, community_name TEXT, unit_name TEXT, community_uid INTEGER, unit_uid INTEGER, records TEXT, start_floor_list TEXT, floor_list TEXT, uid INTEGER, remark TEXT)");
        old.execSQL("INSERT INTO user_key (_id, community_name, unit_name, community_uid, unit_uid, records, start_floor_list, floor_list, uid) VALUES (1, 'c', 'u', 11, 22, '[]', '[]', '[]', 33)");
        old.setVersion(5);
        old.close();

        CommunityFloors key = TestDatabase.fresh(context).getUserKey(1);

        assertEquals("c", key.getCommunityName());
        assertEquals(0, key.getExpireTime());
        assertEquals(86400, key.getGuestTime());
    }
}
