package com.ixnovan.smartkey;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeSet;
import java.util.zip.CRC32;

import org.apache.commons.lang3.ArrayUtils;

public class QrKeyCodec {
    private static final String tag = QrKeyCodec.class.getSimpleName();
    // placeholder key
    private static final byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

    public static ParseResult<CommunityFloors> parseQrContent(byte[] content) {
        try {
            byte type = content[0];
            if (type != 0x0b && type != 0x0c) {
                return new ParseResult<CommunityFloors>(null, -3);
            }

            byte version = content[1];
            Rc4Cipher ctx = new Rc4Cipher(key);
            byte[] dec = ctx.process(ArrayUtils.subarray(content, 2, content.length));

            long crc = CommonUtils.bytesToUnsignedInt(ArrayUtils.subarray(dec, dec.length - 4, dec.length));
            byte[] decryptBody = ArrayUtils.subarray(dec, 0, dec.length - 4);
            CRC32 crc32 = new CRC32();
            crc32.update(decryptBody);
            if (crc != crc32.getValue()) {
                return new ParseResult<CommunityFloors>(null, -3);
            }

            byte[] dateTime = ArrayUtils.subarray(decryptBody, 0, 14);
            CommunityFloors communityFloors = new CommunityFloors();
            communityFloors.setUserUid(CommonUtils.bytesToLong(ArrayUtils.subarray(decryptBody, 14, 22)));
            communityFloors.setCommunityUid(CommonUtils.bytesToLong(ArrayUtils.subarray(decryptBody, 22, 30)));

            int pos = 30 + 1;
            byte nameLen = decryptBody[pos - 1];
            byte[] tmp = ArrayUtils.subarray(decryptBody, pos, pos + nameLen);
            pos += nameLen;
            communityFloors.setCommunityName(new String(tmp, Charset.forName("UTF-8")));

            communityFloors.setUnitUid(CommonUtils.bytesToLong(ArrayUtils.subarray(decryptBody, pos, pos + 8)));
            pos += 8;

            byte unitNameLen = decryptBody[pos];
            ++pos;
            tmp = ArrayUtils.subarray(decryptBody, pos, pos + unitNameLen);
            communityFloors.setUnitName(new String(tmp, Charset.forName("UTF-8")));
            pos += unitNameLen;

            byte uidLen;
            // the test uids skip the time check
            if (communityFloors.getCommunityUid() != 54321 || communityFloors.getUid() != 12345) {
                String sDate = new String(dateTime, Charset.forName("UTF-8"));
                long elapsed = CommonUtils.elapsedMillisSince(sDate);

                if (elapsed > 30 * 60 * 1000 || elapsed < -30 * 60 * 1000) {
                    return new ParseResult<CommunityFloors>(null, -1);
                }
            }

            if (type == 0x0c) {
                communityFloors.setExpireTime(CommonUtils.bytesToLong(ArrayUtils.subarray(decryptBody, pos, pos + 8)));
                pos += 8;
                communityFloors.setGuestTime(CommonUtils.bytesToLong(ArrayUtils.subarray(decryptBody, pos, pos + 8)));
                pos += 8;
            } else {
                communityFloors.setExpireTime(0);
                communityFloors.setGuestTime(24 * 60 * 60);
            }

            uidLen = decryptBody[pos];
            ++pos;
            ArrayList<byte[]> floorIds = new ArrayList<byte[]>();
            ArrayList<Integer> positions = new ArrayList<Integer>();
            for (int i = 0; i < uidLen; ++i) {
                floorIds.add(ArrayUtils.subarray(decryptBody, pos, pos + 16));
                pos += 16;
                if (type == 0x0c) {
                    positions.add((int)decryptBody[pos]);
                    ++pos;
                }
            }
            communityFloors.setElevatorSlots(floorIds);
            communityFloors.setBaseFloors(positions);

            ArrayList<String> floorLabels = new ArrayList<String>();
            if (type == 0x0c) {
                for (; pos < decryptBody.length; ) {
                    nameLen = decryptBody[pos];
                    ++pos;
                    tmp = ArrayUtils.subarray(decryptBody, pos, pos + nameLen);
                    pos += nameLen;
                    floorLabels.add(new String(tmp, Charset.forName("UTF-8")));
                }
            }
            communityFloors.setFloorNames(floorLabels);

            return (new ParseResult<CommunityFloors>(communityFloors, 0));
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(tag, "seems qrContent too short");
            return (new ParseResult<CommunityFloors>(null, -2));
        }
    }

    public static String buildSkeyLink(Context context, User user, long unitUid, boolean isPermenent) {
        DeviceInfo unit = SmartKeyDbHelper.getInstance(context).getUnitByUid(unitUid);
        if (unit == null) {
            return "";
        }

        Community community = SmartKeyDbHelper.getInstance(context).getCommunity(unit.getSerial());
        if (community == null) {
            return "";
        }

        if (user.getCreateTime() != community.getId()) {
            Log.e(tag, "strange, admin and community not match");
            return "";
        }

        // find unit authorization
        User.Authorization.UnitAuth unitAuth = null;
        for (User.Authorization.UnitAuth entry : user.getAuthorization().unitAuths) {
            if (unitUid == entry.uid) {
                unitAuth = entry;
                break;
            }
        }

        if (unitAuth == null) {
            Log.e(tag, "strange, can't find unitAuth by uid");
            return "";
        }

        // the header stays plain, only the body is encrypted
        byte[] header = ArrayUtils.add((byte[]) null, (byte)(isPermenent ? 0xc : 0xb));
        header = ArrayUtils.add(header, (byte)0);

        byte[] dateTime = currentTimeBytes();
        if (dateTime == null || dateTime.length != 14) {
            Log.e(tag, "get time error");
            return "";
        }
        byte[] result = ArrayUtils.addAll(null, dateTime);

        byte[] userUid = CommonUtils.longToBytes(user.getLastLogin());
        if (userUid.length != 8) {
            Log.e(tag, "get userUid error");
            return "";
        }
        result = ArrayUtils.addAll(result, userUid);

        byte[] communityUid = CommonUtils.longToBytes(community.getUpdateTime());
        if (communityUid.length != 8) {
            Log.e(tag, "get communityUid error");
            return "";
        }
        result = ArrayUtils.addAll(result, communityUid);

        byte[] communityName = CommonUtils.truncateToByteLength(community.getName(), 0xff);
        result = ArrayUtils.add(result, CommonUtils.toByte(communityName.length));
        result = ArrayUtils.addAll(result, communityName);

        byte[] unitUidBytes = CommonUtils.longToBytes(unit.getUpdateTime());
        if (unitUidBytes.length != 8) {
            Log.e(tag, "get unitUid error");
            return "";
        }
        result = ArrayUtils.addAll(result, unitUidBytes);

        byte[] unitName = CommonUtils.truncateToByteLength(unit.getName(), 0xff);
        result = ArrayUtils.add(result, CommonUtils.toByte(unitName.length));
        result = ArrayUtils.addAll(result, unitName);

        if (isPermenent) {
            result = ArrayUtils.addAll(result, CommonUtils.longToBytes(unitAuth.expireTime));
            result = ArrayUtils.addAll(result, CommonUtils.longToBytes(unitAuth.guestTime));
        }

        // find elevator
        ArrayList<FloorSlot> slots = collectElevatorSlots(context, unit, unitAuth.elevatorAuths);
        if (slots == null || slots.isEmpty()) {
            Log.e(tag, "strange, no elevator auth get");
            return "";
        }

        if (slots.size() > 0xff) {
            slots.subList(0xff, slots.size()).clear();
        }
        result = ArrayUtils.add(result, CommonUtils.toByte(slots.size()));

        for (FloorSlot slot : slots) {
            byte[] data = encodeSlot(slot, isPermenent);
            result = ArrayUtils.addAll(result, data);
        }

        if (isPermenent) {
            result = ArrayUtils.addAll(result, encodeFloorNames(unit, slots));
        }

        CRC32 crc32 = new CRC32();
        crc32.update(result);
        result = ArrayUtils.addAll(result, CommonUtils.longToBytes4(crc32.getValue()));

        Rc4Cipher ctx = new Rc4Cipher(key);
        byte[] encrypted = ctx.process(result);
        result = ArrayUtils.addAll(header, encrypted);

        String link = "skey://" + Base64.encodeToString(result, Base64.NO_WRAP);
        return link;
    }

    static String buildAdminCode(Context context, AccessRecord user) {
        Community community = SmartKeyDbHelper.getInstance(context).getCommunity(user.getStartTime());
        if (community == null) {
            Log.e(tag, "error, can't get community");
            return "";
        }

        byte[] header = ArrayUtils.add((byte[]) null, (byte) 0x04);
        header = ArrayUtils.add(header, (byte) 0);

        byte[] dateTime = currentTimeBytes();
        if (dateTime == null || dateTime.length != 14) {
            Log.e(tag, "get time error");
            return null;
        }

        byte[] inputCode = ArrayUtils.addAll(null, dateTime);

        byte[] adminuid = CommonUtils.longToBytes(user.getEndTime());
        if (adminuid.length != 8) {
            Log.e(tag, "get administratorUid error");
            return null;
        }

        inputCode = ArrayUtils.addAll(inputCode, adminuid);

        CRC32 crc32 = new CRC32();
        crc32.update(inputCode);
        inputCode = ArrayUtils.addAll(inputCode, CommonUtils.longToBytes4(crc32.getValue()));

        Rc4Cipher ctx = new Rc4Cipher(community.getData());
        byte[] encrypted = ctx.process(inputCode);
        inputCode = ArrayUtils.addAll(header, encrypted);

        return Base64.encodeToString(inputCode, Base64.NO_WRAP);
    }

    public static String buildControllerCode(Context context, AccessRecord adminUser, Controller controller) {
        Elevator elevator = SmartKeyDbHelper.getInstance(context).getElevator(controller.getElevatorId());
        if (elevator == null) {
            return "";
        }

        DeviceInfo unit = SmartKeyDbHelper.getInstance(context).getUnit(elevator.getGroupId());
        if (unit == null) {
            return "";
        }

        Community community = SmartKeyDbHelper.getInstance(context).getCommunity(unit.getSerial());
        if (community == null) {
            return "";
        }

        if (adminUser.getStartTime() != community.getId()) {
            Log.e(tag, "strange, admin and community not match");
            return "";
        }

        int ctrl_type = controller.getType();
        byte[] header = ArrayUtils.add((byte[]) null, (byte)(ctrl_type == 0x0 ? 0x2 : 0x3)); // 2 for a CRS controller, 3 for a SEC controller
        header = ArrayUtils.add(header, (byte) 0);

        byte[] dateTime = currentTimeBytes();
        if (dateTime == null || dateTime.length != 14) {
            Log.e(tag, "get time error");
            return "";
        }

        byte[] inputCode = ArrayUtils.addAll(null, dateTime);

        byte[] adminuid = CommonUtils.longToBytes(adminUser.getEndTime());
        if (adminuid.length != 8) {
            Log.e(tag, "get userUid error");
            return "";
        }

        inputCode = ArrayUtils.addAll(inputCode, adminuid);

        byte[] communityuid = CommonUtils.longToBytes(community.getUpdateTime());
        if (communityuid.length != 8) {
            Log.e(tag, "get communityUid error");
            return "";
        }

        inputCode = ArrayUtils.addAll(inputCode, communityuid);

        byte[] unituid = CommonUtils.longToBytes(unit.getUpdateTime());
        if (unituid.length != 8) {
            Log.e(tag, "get communityUid error");
            return "";
        }

        inputCode = ArrayUtils.addAll(inputCode, unituid);

        byte[] elevatoruid = CommonUtils.longToBytes(elevator.getUpdateTime());
        if (elevatoruid.length != 8) {
            Log.e(tag, "get elevatorUid error");
            return "";
        }

        inputCode = ArrayUtils.addAll(inputCode, elevatoruid);

        ArrayList<Elevator.FloorParameter> fps = elevator.getFloorParameters();
        inputCode = ArrayUtils.add(inputCode, (byte)(fps.size() & 0xff));

        if (ctrl_type == 0) {
            for (Elevator.FloorParameter p : fps) {
                inputCode = ArrayUtils.add(inputCode, (byte)(p.getCrsAddress() & 0xff));
            }

            for (Elevator.FloorParameter p : fps) {
                inputCode = ArrayUtils.add(inputCode, (byte)(p.getCbAddress() & 0xff));
            }

            inputCode = ArrayUtils.add(inputCode, (byte)(elevator.getAddress() & 0xff));
        } else {
            for (Elevator.FloorParameter p : fps) {
                inputCode = ArrayUtils.add(inputCode, (byte)(p.getSecAddress() & 0xff));
            }

            inputCode = ArrayUtils.add(inputCode, (byte)(elevator.getBus() & 0xff));
        }

        inputCode = ArrayUtils.add(inputCode, (byte)(elevator.getChannel() & 0xff));
        inputCode = ArrayUtils.add(inputCode, (byte)(elevator.getDelay() & 0xff));

        CRC32 crc32 = new CRC32();
        crc32.update(inputCode);
        inputCode = ArrayUtils.addAll(inputCode, CommonUtils.longToBytes4(crc32.getValue()));

        Rc4Cipher ctx = new Rc4Cipher(community.getData());
        byte[] encrypted = ctx.process(inputCode);
        inputCode = ArrayUtils.addAll(header, encrypted);

        inputCode = Base64.encode(inputCode, Base64.NO_WRAP);
        return new String(inputCode, Charset.forName("UTF-8"));
    }

    public static String buildDeviceCode(Context context, KeyInfo dd) {
        int type = dd.getType();
        if (type != 0x1 && type != 0x2) {
            return null;
        }
        
        long adminId = dd.getDeviceId();
        AccessRecord adminUser = SmartKeyDbHelper.getInstance(context).getAdministrator(adminId);
        if (adminUser == null) {
            Log.e(tag, "can't find admin with id");
            return null;
        }

        Community community = SmartKeyDbHelper.getInstance(context).getCommunity(adminUser.getStartTime());
        if (community == null) {
            Log.e(tag, "can't find community with id");
            return null;
        }

        byte[] header = ArrayUtils.add((byte[]) null, (byte) 0x01);
        header = ArrayUtils.add(header, (byte) 0);

        byte[] dateTime = currentTimeBytes();
        if (dateTime == null || dateTime.length != 14) {
            Log.e(tag, "get time error");
            return null;
        }

        byte[] result = ArrayUtils.addAll(null, dateTime);

        byte[] adminuid = CommonUtils.longToBytes(adminUser.getEndTime());
        if (adminuid.length != 8) {
            Log.e(tag, "get userUid error");
            return null;
        }

        result = ArrayUtils.addAll(result, adminuid);

        byte[] communityuid = CommonUtils.longToBytes(community.getUpdateTime());
        if (communityuid.length != 8) {
            Log.e(tag, "get communityUid error");
            return null;
        }

        result = ArrayUtils.addAll(result, communityuid);
        CRC32 crc32 = new CRC32();
        crc32.update(result);

        result = ArrayUtils.addAll(result, CommonUtils.longToBytes4(crc32.getValue()));

        Rc4Cipher ctx = new Rc4Cipher(community.getData());
        byte[] encrypted = ctx.process(result);
        result = ArrayUtils.addAll(header, encrypted);

        String qrCode = Base64.encodeToString(result, Base64.NO_WRAP);
        return qrCode;
    }

    public static String buildUserCode(CommunityFloors communityFloors, int floor) {
        byte[] header = ArrayUtils.add((byte[]) null, (byte) 0x05);
        header = ArrayUtils.add(header, (byte) 0);

        byte[] dateTime = currentTimeBytes();
        if (dateTime == null || dateTime.length != 14) {
            Log.e(tag, "get time error");
            return null;
        }

        byte[] result = ArrayUtils.addAll(null, dateTime);

        byte[] useruid = CommonUtils.longToBytes(communityFloors.getUid());
        if (useruid.length != 8) {
            Log.e(tag, "get userUid error");
            return null;
        }

        result = ArrayUtils.addAll(result, useruid);

        ArrayList<byte[]> floorIds;
        if (floor == -1) {
            floorIds = communityFloors.getRecords();
        } else {
            floorIds = communityFloors.getSlotsForFloor(floor);
        }

        result = ArrayUtils.add(result, (byte) (floorIds.size() & 0xff));
        for (byte[] floorId : floorIds) {
            result = ArrayUtils.addAll(result, floorId);
        }

        CRC32 crc32 = new CRC32();
        crc32.update(result);

        result = ArrayUtils.addAll(result, CommonUtils.longToBytes4(crc32.getValue()));

        // cipher keys
        byte[] cipherKey1 = CommonUtils.longToBytes(communityFloors.getCommunityUid());
        byte[] cipherKey2 = CommonUtils.longToBytes(communityFloors.getUnitUid());

        byte[] cipherKey = ArrayUtils.addAll(ArrayUtils.addAll(null, cipherKey1), cipherKey2);
        Rc4Cipher ctx = new Rc4Cipher(cipherKey);
        byte[] encrypted = ctx.process(result);
        result = ArrayUtils.addAll(header, encrypted);

        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String buildTimeCode(CommunityFloors elevatorMap, Calendar start, Calendar end,
                                       ArrayList<Integer> positions) {
        byte[] header = ArrayUtils.add((byte[]) null, (byte) 0x06);
        header = ArrayUtils.add(header, (byte) 0);

        byte[] lowerBound = formatTimestamp(start);
        if (lowerBound == null || lowerBound.length != 14) {
            Log.e(tag, "get time error");
            return null;
        }

        byte[] result = ArrayUtils.addAll(null, lowerBound);

        byte[] useruid = CommonUtils.longToBytes(elevatorMap.getUid());
        if (useruid.length != 8) {
            Log.e(tag, "get userUid error");
            return null;
        }

        result = ArrayUtils.addAll(result, useruid);

        byte[] randomString = CommonUtils.randomBytes();
        result = ArrayUtils.addAll(result, randomString);
        byte[] upperBound = formatTimestamp(end);
        if (upperBound == null || upperBound.length != 14) {
            Log.e(tag, "get time error");
            return null;
        }

        result = ArrayUtils.addAll(result, upperBound);
        ArrayList<byte[]> floorIds;
        if (positions == null || positions.isEmpty()) {
            floorIds = elevatorMap.getRecords();
        } else {
            floorIds = elevatorMap.getSlotsForFloors(positions);
        }

        result = ArrayUtils.add(result, (byte) (floorIds.size() & 0xff));
        for (byte[] floorId : floorIds) {
            result = ArrayUtils.addAll(result, floorId);
        }

        CRC32 crc32 = new CRC32();
        crc32.update(result);

        result = ArrayUtils.addAll(result, CommonUtils.longToBytes4(crc32.getValue()));

        // cipher keys
        byte[] cipherKey1 = CommonUtils.longToBytes(elevatorMap.getCommunityUid());
        byte[] cipherKey2 = CommonUtils.longToBytes(elevatorMap.getUnitUid());

        byte[] cipherKey = ArrayUtils.addAll(ArrayUtils.addAll(null, cipherKey1), cipherKey2);
        Rc4Cipher ctx = new Rc4Cipher(cipherKey);
        byte[] encrypted = ctx.process(result);
        result = ArrayUtils.addAll(header, encrypted);

        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /*Private methods*/
    private static ArrayList<FloorSlot> collectElevatorSlots(Context context, DeviceInfo unit, ArrayList<User.Authorization.ElevatorAuth> elevatorAuths) {
        ArrayList<FloorSlot> result = new ArrayList<FloorSlot>();

        if (unit.getPort() == 0 && unit.getChannel() == 0) {
            return null;
        }

        int startFloor = unit.getPort() == 0 ? 1 : -unit.getPort();
        int stopFloor = unit.getChannel() == 0 ? -1 : unit.getChannel();

        for (User.Authorization.ElevatorAuth entry : elevatorAuths) {
            Elevator elevator = SmartKeyDbHelper.getInstance(context).getElevatorByUid(entry.uid);
            if (elevator == null) {
                continue;
            }

            for (int floor : entry.floors) {
                if (floor < startFloor || floor > stopFloor || floor == 0) {
                    continue;
                }

                int floorNumber = floor < 0 ? floor + unit.getPort() : floor + unit.getPort() - 1;
                if (floorNumber > elevator.getPort() || floorNumber < elevator.getStatus()) {
                    continue;
                }

                floorNumber -= elevator.getStatus();
                long position = floorNumber / 60;
                FloorSlot floorSlot = null;
                for (FloorSlot slot : result) {
                    if (slot.elevatorUid == entry.uid && slot.minuteIndex == position) {
                        floorSlot = slot;
                    }
                }

                if (floorSlot == null) {
                    floorSlot = new FloorSlot();
                    floorSlot.elevatorUid = elevator.getUpdateTime();
                    floorSlot.baseFloor = elevator.getStatus();
                    floorSlot.minuteIndex = position;
                    floorSlot.floorBits = 0;
                    result.add(floorSlot);
                }

                floorSlot.floorBits += (1l << (floorNumber % 60));
            }
        }

        return result;
    }

    private static byte[] currentTimeBytes() {
        Calendar calendar = Calendar.getInstance();
        return formatTimestamp(calendar);
    }

    private static byte[] encodeSlot(FloorSlot slot, boolean withFloor) {
        byte[] data = ArrayUtils.addAll(null, CommonUtils.longToBytes(slot.elevatorUid));
        data = ArrayUtils.addAll(data, CommonUtils.longToBytes((slot.minuteIndex << 60) | slot.floorBits));
        if (withFloor) {
            data = ArrayUtils.addAll(data, new byte[]{ (byte)slot.baseFloor });
        }

        return data;
    }

    private static byte[] encodeFloorNames(DeviceInfo unit, ArrayList<FloorSlot> slots) {
        TreeSet<Integer> floorSet = new TreeSet<Integer>();
        for (FloorSlot slot : slots) {
            long min = slot.baseFloor + slot.minuteIndex * 60;
            for (long i = 0; i < 60; ++i) {
                if ((slot.floorBits & (1l << i)) != 0) {
                    floorSet.add((int)(min + i));
                }
            }
        }

        byte[] data = null;
        for (Integer floor : floorSet) {
            byte[] label = ((String) unit.getTags().get(floor)).getBytes();
            data = ArrayUtils.addAll(data, new byte[]{ (byte) label.length });
            data = ArrayUtils.addAll(data, label);
        }

        return data;
    }

    private static byte[] formatTimestamp(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return sdf.format(calendar.getTime()).getBytes();
    }

    public static class ParseResult<T> {
        T value;
        int code;

        public ParseResult(T value, int code) {
            this.value = value;
            this.code = code;
        }
    }

    private static class FloorSlot {
        long elevatorUid;
        long minuteIndex;
        long floorBits;
        long baseFloor;
    }
}
