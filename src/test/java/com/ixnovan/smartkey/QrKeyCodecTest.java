package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.TestDatabase;
import com.ixnovan.smartkey.database.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class QrKeyCodecTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;
    private User user;
    private long communityUid, unitUid, elevatorA, elevatorB;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartKeyDbHelper db = TestDatabase.fresh(activity);
        long communityId = db.insertCommunity(new Community(0, "花园小区", new byte[16], 0));
        communityUid = db.getCommunity(communityId).getUpdateTime();
        long unitId = db.insertUnit(new DeviceInfo(0, 1, "1栋", communityId, 1, 3,
                new ArrayList<>(Arrays.asList("B1", "1F", "2F", "3F")), 0));
        unitUid = db.getUnit(unitId).getUpdateTime();
        elevatorA = db.getElevator(db.insertElevator(new Elevator(0, unitId, 1, "A", 0, 3, 0, 0, 0, 0,
                new ArrayList<Elevator.FloorParameter>(), 0))).getUpdateTime();
        elevatorB = db.getElevator(db.insertElevator(new Elevator(0, unitId, 2, "B", 0, 3, 0, 0, 0, 0,
                new ArrayList<Elevator.FloorParameter>(), 0))).getUpdateTime();

        User newUser = new User();
        newUser.setNickname("张三");
        newUser.setCreateTime(communityId);
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        unitAuth.uid = unitUid;
        unitAuth.expireTime = 2000000000L;
        unitAuth.guestTime = 7200;
        unitAuth.elevatorAuths.add(elevatorAuth(elevatorA, -1, 1));
        unitAuth.elevatorAuths.add(elevatorAuth(elevatorB, 2));
        newUser.getAuthorization().unitAuths.add(unitAuth);
        user = db.getUser(db.insertUser(newUser));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static User.Authorization.ElevatorAuth elevatorAuth(long uid, Integer... floors) {
        User.Authorization.ElevatorAuth auth = new User.Authorization.ElevatorAuth();
        auth.uid = uid;
        auth.floors = new ArrayList<>(Arrays.asList(floors));
        return auth;
    }

    private static byte[] slot(long elevatorUid, long floorBits) {
        byte[] slot = new byte[16];
        System.arraycopy(CommonUtils.longToBytes(elevatorUid), 0, slot, 0, 8);
        System.arraycopy(CommonUtils.longToBytes(floorBits), 0, slot, 8, 8);
        return slot;
    }

    private CommunityFloors scan(String link) {
        Bundle result = QrCodeDecoder.parseQrCode(activity, link);
        assertEquals(11, result.getInt("TYPE"));
        return new Gson().fromJson(result.getString("KEY"), CommunityFloors.class);
    }

    @Test
    public void userKeyLinkParsesBackToTheSameKey() {
        CommunityFloors key = scan(QrKeyCodec.buildSkeyLink(activity, user, unitUid, true));

        ArrayList<byte[]> slots = new ArrayList<>(Arrays.asList(slot(elevatorA, 0b011), slot(elevatorB, 0b100)));
        CommunityFloors expected = new CommunityFloors(0, "花园小区", "1栋", communityUid, unitUid, slots,
                new ArrayList<>(Arrays.asList(0, 0)), new ArrayList<>(Arrays.asList("B1", "1F", "2F")),
                2000000000L, 7200, user.getLastLogin());
        assertEquals(new Gson().toJson(expected), new Gson().toJson(key));
    }

    @Test
    public void expiredOrCorruptedLinksAreRefused() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        String link = QrKeyCodec.buildSkeyLink(activity, user, unitUid, false);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        assertFalse(QrCodeDecoder.parseQrCode(activity, link).containsKey("TYPE"));
        assertEquals(activity.getString(R.string.qr_code_expired), ShadowToast.getTextOfLatestToast());

        byte[] data = Base64.decode(QrKeyCodec.buildSkeyLink(activity, user, unitUid, false).substring(7), Base64.DEFAULT);
        data[20] ^= 1;
        link = "skey://" + Base64.encodeToString(data, Base64.NO_WRAP);
        assertFalse(QrCodeDecoder.parseQrCode(activity, link).containsKey("TYPE"));
        assertEquals(activity.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
    }

    /** Checks the header and CRC and returns the plain body without the CRC. */
    private static byte[] open(String code, int type, CommunityFloors key) {
        byte[] data = Base64.decode(code, Base64.DEFAULT);
        assertEquals(type, data[0]);
        byte[] cipherKey = new byte[16];
        System.arraycopy(CommonUtils.longToBytes(key.getCommunityUid()), 0, cipherKey, 0, 8);
        System.arraycopy(CommonUtils.longToBytes(key.getUnitUid()), 0, cipherKey, 8, 8);
        byte[] plain = new Rc4Cipher(cipherKey).process(Arrays.copyOfRange(data, 2, data.length));
        byte[] body = Arrays.copyOf(plain, plain.length - 4);
        CRC32 crc = new CRC32();
        crc.update(body);
        assertEquals(crc.getValue(), CommonUtils.bytesToUnsignedInt(Arrays.copyOfRange(plain, body.length, plain.length)));
        return body;
    }

    @Test
    public void unlockAndGuestCodesCarryOnlyTheChosenFloors() {
        CommunityFloors key = scan(QrKeyCodec.buildSkeyLink(activity, user, unitUid, true));

        byte[] unlock = open(QrKeyCodec.buildUserCode(key, 1), 5, key);
        long age = CommonUtils.elapsedMillisSince(new String(unlock, 0, 14));
        assertTrue(age > -60000 && age < 60000);
        assertEquals(key.getUid(), CommonUtils.bytesToLong(Arrays.copyOfRange(unlock, 14, 22)));
        assertEquals(1, unlock[22]);
        assertArrayEquals(slot(elevatorA, 0b010), Arrays.copyOfRange(unlock, 23, 39));
        assertEquals(39, unlock.length);

        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.JANUARY, 2, 3, 4, 5);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        byte[] guest = open(QrKeyCodec.buildTimeCode(key, start, end, new ArrayList<>(Arrays.asList(0, 2))), 6, key);
        assertEquals("20300102030405", new String(guest, 0, 14));
        assertEquals(key.getUid(), CommonUtils.bytesToLong(Arrays.copyOfRange(guest, 14, 22)));
        int pos = 22 + CommonUtils.randomBytes().length;
        assertEquals("20300102040405", new String(guest, pos, 14));
        pos += 14;
        assertEquals(2, guest[pos]);
        assertArrayEquals(slot(elevatorA, 0b001), Arrays.copyOfRange(guest, pos + 1, pos + 17));
        assertArrayEquals(slot(elevatorB, 0b100), Arrays.copyOfRange(guest, pos + 17, pos + 33));
        assertEquals(pos + 33, guest.length);
    }
}
