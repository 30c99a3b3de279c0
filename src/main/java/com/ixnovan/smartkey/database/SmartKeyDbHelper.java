/*
 * Stores community, unit, elevator, controller, administrator, user and user-key records in one
 * SQLite database, reached through a shared helper from getInstance. Each method maps model
 * getters to columns, or cursor columns back to constructors and setters, by fixed position. List
 * fields are kept as Gson JSON text. Authorizations and elevator floor lists may be stored in
 * full-name JSON or in a short-key form with members a, b and c, and decodeAuthorization and
 * decodeFloorList read both. Foreign keys, switched on in onOpen, tie child tables to parents, so
 * the cascading deletes remove children first.
 */
package com.ixnovan.smartkey.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovan.smartkey.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartKeyDbHelper extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper; the version constant below it drives onCreate
     * versus onUpgrade.
     */
    private static final String DATABASE_NAME = "SmartKey.db";

    // version history:
    // 5: user_key table added start_floor_list field
    // 6: user_key table added expire_time, guest_time field
    private static final int DATABASE_VERSION = 6;

    /**
     * Lazily created shared helper; getInstance fills it once and resetInstance replaces it.
     */
    private static SmartKeyDbHelper instance = null;

    /**
     * Private, so callers go through getInstance or resetInstance; no cursor factory is used.
     */
    private SmartKeyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the _id of the first row in the table whose uid equals the argument, or -1 when no
     * row matches or the query gives no cursor. newUid relies on -1 meaning the uid is free.
     */
    private long findRowIdByUid(String table, long uid) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id"
        };
        final String selection = "uid=?";
        final String selectionArgs[] = {
                String.valueOf(uid)
        };
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        long id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper; later calls return
     * the same object and ignore their context.
     */
    public static synchronized SmartKeyDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmartKeyDbHelper(context);
        }
        return instance;
    }

    /**
     * Decodes the floor_parameter column into FloorParameter objects. The format is chosen from
     * the first array element only: if it has member "a", every element is read as a
     * FloorAddressJson. Otherwise the whole text goes through the regular decode at the end. Any
     * exception inside the try, such as text that is not a JSON array or a first element that is
     * not an object, yields an empty list.
     */
    private ArrayList<Elevator.FloorParameter> decodeFloorList(String s) {
        Gson gson = new Gson();
        try {
            JsonArray array = new JsonParser().parse(s).getAsJsonArray();
            // An empty array "[]" returns here, so array.get(0) below is never reached on empty
            // input.
            if (array.size() == 0) {
                return new ArrayList<>();
            }
            if (array.get(0).getAsJsonObject().has("a")) {
                Log.w("SmartKeyDbHelper", "getElevatorFloorList: json contains \"a\"");
                ArrayList<FloorAddressJson> decoded = gson.fromJson(
                        s, new UnitAuthListType(this).getType());
                ArrayList<Elevator.FloorParameter> floors = new ArrayList<>();
                // Short-key members map as a to secAddress, b to crsAddress and c to cbAddress.
                // For example, {"a":1,"b":2,"c":3} becomes a floor with those three addresses.
                for (FloorAddressJson address : decoded) {
                    Elevator.FloorParameter floor = new Elevator.FloorParameter();
                    floor.setSecAddress(address.a);
                    floor.setCrsAddress(address.b);
                    floor.setCbAddress(address.c);
                    floors.add(floor);
                }
                return floors;
            }
        } catch (Exception e) {
            Log.e("SmartKeyDbHelper", "getElevatorFloorList: failed to decode json", e);
            e.printStackTrace();
            return new ArrayList<>();
        }
        // Regular full-name format; this decode is outside the try, so its exceptions reach the
        // caller.
        return gson.fromJson(s, new FloorParameterListType(this).getType());
    }

    /**
     * Draws random longs until one is not used as uid in the given table. Each attempt costs one
     * findRowIdByUid query, and the loop has no attempt limit.
     */
    private long newUid(String table) {
        do {
            long uid = CommonUtils.randomLong();
            long rowId = this.findRowIdByUid(table, uid);
            if (rowId == -1) {
                return uid;
            }
        } while (true);
    }

    /**
     * Package-private; builds a fresh helper even when one exists, so later getInstance calls
     * return the new object.
     */
    static synchronized void resetInstance(Context context) {
        instance = new SmartKeyDbHelper(context);
    }

    /**
     * Turns the user table's authorization text into a User.Authorization. A JSON object with
     * member "a" is read in short-key form through EncodedAuthorization. Any other object is read
     * by Gson directly, then patched for unit entries missing expireTime or guestTime. Text that
     * fails to parse as a JSON object, for example a NULL column, is caught and gives an empty
     * Authorization.
     */
    private User.Authorization decodeAuthorization(String strUserAuthList) {
        Gson gson = new Gson();
        try {
            JsonObject object = new JsonParser().parse(strUserAuthList).getAsJsonObject();
            if (object.has("a")) {
                Log.w("SmartKeyDbHelper", "getUserAuthorization: json contains member \"a\", decode as obfuscated");
                // decode as obfuscated
                EncodedAuthorization encoded = gson.fromJson(strUserAuthList, EncodedAuthorization.class);
                User.Authorization value = new User.Authorization();
                // Short-key mapping: top-level a is the community uid and b the unit list; in each
                // unit a is its uid and b its elevators; in each elevator a is its uid and b its
                // floor list.
                value.communityUid = encoded.a;
                for (EncodedAuthorization.EncodedUnitAuth encodedUnitAuth : encoded.b) {
                    User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
                    // The short-key form carries no times, so every unit gets the same defaults
                    // that the regular path uses for missing keys.
                    unitAuth.guestTime = 86400L;
                    unitAuth.expireTime = 0;
                    unitAuth.uid = encodedUnitAuth.a;
                    for (EncodedAuthorization.EncodedElevatorAuth encodedElevatorAuth : encodedUnitAuth.b) {
                        User.Authorization.ElevatorAuth elevatorAuth = new User.Authorization.ElevatorAuth();
                        elevatorAuth.uid = encodedElevatorAuth.a;
                        elevatorAuth.floors = encodedElevatorAuth.b;
                        unitAuth.elevatorAuths.add(elevatorAuth);
                    }
                    value.unitAuths.add(unitAuth);
                }
                return value;
            }
        } catch (Exception e) {
            Log.e("SmartKeyDbHelper", "getUserAuthorization: try to decode json failed", e);
            e.printStackTrace();
            return new User.Authorization();
        }
        // regular json format
        User.Authorization value = gson.fromJson(strUserAuthList, User.Authorization.class);
        // Parses the text a second time to see which keys each unit entry actually had, because
        // Gson leaves a field untouched when its key is absent.
        try {
            JsonArray array = new JsonParser().parse(strUserAuthList).getAsJsonObject()
                    .get("unitAuths").getAsJsonArray();
            // Indexes array by the position in value.unitAuths; both come from the same text, so
            // entry i of each describes the same unit.
            for (int i = 0; i < value.unitAuths.size(); ++i) {
                JsonObject child = array.get(i).getAsJsonObject();
                if (!child.has("expireTime")) {
                    // set legacy authorization expire time to 0
                    value.unitAuths.get(i).expireTime = 0;
                }
                if (!child.has("guestTime")) {
                    // set legacy authorization default guest time to 24 hours
                    value.unitAuths.get(i).guestTime = 86400;
                }
            }
            // If unitAuths is absent or not an array, the exception is caught and the Gson result
            // is returned unpatched.
            return value;
        } catch (Exception e1) {
            e1.printStackTrace();
            return value;
        }
    }

    /**
     * Gives the community a fresh uid and stores its data bytes as single-line Base64 text.
     * Returns the new row id, which SQLiteDatabase.insert sets to -1 on failure.
     */
    public long insertCommunity(Community community) {
        SQLiteDatabase db = getWritableDatabase();
        long uid = newUid("community");
        ContentValues values = new ContentValues();
        values.put("name", community.getName());
        values.put("code", Base64.encodeToString(community.getData(), Base64.NO_WRAP));
        values.put("uid", uid);
        // Most write methods close the shared database afterwards; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        long id = db.insert("community", null, values);
        db.close();
        return id;
    }

    /**
     * Controllers have no uid column, so none is generated here; the elevator_id column ties the
     * row to its elevator under the foreign key.
     */
    public long insertController(Controller controller) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("elevator_id", controller.getElevatorId());
        values.put("number", controller.getNumber());
        values.put("type", controller.getType());
        values.put("door_type", controller.getDoorType());
        values.put("hall_floor", controller.getHallFloor());
        long id = db.insert("controller", null, values);
        db.close();
        return id;
    }

    /**
     * Serializes the floor parameters with Gson using the helper's list type, then writes the
     * elevator's getters into the column names shown. For example, getType goes to number and
     * getPort to top_floor. The get methods read these columns back in the same order into the
     * Elevator constructor.
     */
    public long insertElevator(Elevator elevator) {
        SQLiteDatabase db = getWritableDatabase();
        long uid = newUid("elevator");
        Gson gson = new Gson();
        String floorParameterStr = gson.toJson(elevator.getFloorParameters(),
                new ElevatorFloorParameterListType(this).getType());
        ContentValues values = new ContentValues();
        values.put("unit_id", elevator.getGroupId());
        values.put("number", elevator.getType());
        values.put("name", elevator.getName());
        values.put("bottom_floor", elevator.getStatus());
        values.put("top_floor", elevator.getPort());
        values.put("crc_address", elevator.getAddress());
        values.put("hcrc_address", elevator.getBus());
        values.put("up_address", elevator.getChannel());
        values.put("down_address", elevator.getDelay());
        values.put("floor_parameter", floorParameterStr);
        values.put("uid", uid);
        long id = db.insert("elevator", null, values);
        db.close();
        return id;
    }

    /**
     * The authorization is stored as Gson JSON of the full-name form; decodeAuthorization reads it
     * back. getCreateTime is written to community_id, the column getUsersByCommunity filters on.
     */
    public long insertUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        long uid = this.newUid("user");
        Gson gson = new Gson();
        String authorization = gson.toJson(user.getAuthorization());
        ContentValues values = new ContentValues();
        values.put("name", user.getNickname());
        values.put("sex", user.getRole());
        values.put("address", user.getToken());
        values.put("telephone", user.getPhone());
        values.put("community_id", user.getCreateTime());
        values.put("authorization", authorization);
        values.put("uid", uid);
        long id = db.insert("user", null, values);
        db.close();
        return id;
    }

    /**
     * getStartTime fills community_id and getStatus fills type; getAdministrators and
     * getAdministrator read them back in that order.
     */
    public long insertAdministrator(AccessRecord admin) {
        SQLiteDatabase db = getWritableDatabase();
        long uid = newUid("administrator");
        ContentValues values = new ContentValues();
        values.put("community_id", admin.getStartTime());
        values.put("type", admin.getStatus());
        values.put("uid", uid);
        long id = db.insert("administrator", null, values);
        db.close();
        return id;
    }

    /**
     * The tag list becomes JSON in floor_list. The uid comes from newUid, which runs a query of
     * its own on the unit table before the insert.
     */
    public long insertUnit(DeviceInfo unit) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String floorListStr = gson.toJson(unit.getTags());
        ContentValues values = new ContentValues();
        values.put("number", unit.getType());
        values.put("name", unit.getName());
        values.put("community_id", unit.getSerial());
        values.put("underground_count", unit.getPort());
        values.put("overground_count", unit.getChannel());
        values.put("floor_list", floorListStr);
        values.put("uid", newUid("unit"));
        long id = db.insert("unit", null, values);
        db.close();
        return id;
    }

    /**
     * Unlike most other inserts, the uid is taken from the caller's object as given instead of
     * from newUid. Records, start floors and floor list are each stored as separate JSON text.
     */
    public long insertUserKey(CommunityFloors info) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String strRecords = gson.toJson(info.getRecords());
        String startFloorList = gson.toJson(info.getStartFloorList());
        String floorList = gson.toJson(info.getFloorList());
        ContentValues values = new ContentValues();
        values.put("community_name", info.getCommunityName());
        values.put("community_uid", info.getCommunityUid());
        values.put("unit_name", info.getUnitName());
        values.put("unit_uid", info.getUnitUid());
        values.put("records", strRecords);
        values.put("start_floor_list", startFloorList);
        values.put("floor_list", floorList);
        values.put("expire_time", info.getExpireTime());
        values.put("guest_time", info.getGuestTime());
        values.put("uid", info.getUid());
        long id = db.insert("user_key", null, values);
        db.close();
        return id;
    }

    /**
     * Reads every administrator row in table order. The uid column lands in setEndTime and _id in
     * setId.
     */
    public List<AccessRecord> getAdministrators() {
        List<AccessRecord> administrators = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        final String columns[] = {
                "_id", "community_id", "type", "uid", "remark"
        };
        Cursor c = db.query("administrator", columns, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                AccessRecord admin = new AccessRecord();
                admin.setId(c.getLong(0));
                admin.setStartTime(c.getLong(1));
                admin.setStatus(c.getInt(2));
                admin.setEndTime(c.getLong(3));
                administrators.add(admin);
            } while (c.moveToNext());
        }
        c.close();
        return administrators;
    }

    /**
     * Removes one administrator by _id; this method does not close the database afterwards.
     */
    public void deleteAdministrator(long administtratorId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("administrator", "_id = ?", new String[]{String.valueOf(administtratorId)});
    }

    /**
     * Changes only the name column of the community with that _id; a missing id updates no rows.
     */
    public void updateCommunityName(long communityId, String communityName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", communityName);
        db.update("community", values, "_id=?", new String[]{String.valueOf(communityId)});
        db.close();
    }

    /**
     * Returns null only when the query gives no cursor; an empty table gives an empty list. The
     * three JSON columns are decoded with Gson into raw lists, so element types come from each
     * helper's getType. Rows upgraded from version 4 hold "[]" in the two list columns added by
     * onUpgrade, which decode to empty lists.
     */
    public ArrayList<CommunityFloors> getUserKeys() {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "community_name", "unit_name", "community_uid", "unit_uid", "records",
                "start_floor_list", "floor_list", "expire_time", "guest_time", "uid", "remark"
        };
        Cursor cursor = db.query("user_key", columns, null, null, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<CommunityFloors> keys = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Gson gson = new Gson();
                ArrayList records = gson.fromJson(
                        cursor.getString(5),
                        new ByteArrayListType(this).getType());
                ArrayList startFloorList = gson.fromJson(
                        cursor.getString(6),
                        new IntegerListType(this).getType());
                ArrayList floorList = gson.fromJson(
                        cursor.getString(7),
                        new AccountNameListType(this).getType());
                // Cursor positions 0 to 10 match the order of the columns array, and the
                // CommunityFloors constructor takes them in that order.
                keys.add(new CommunityFloors(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getLong(3),
                        cursor.getLong(4),
                        records,
                        startFloorList,
                        floorList,
                        cursor.getLong(8),
                        cursor.getLong(9),
                        cursor.getLong(10)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return keys;
    }

    /**
     * Deletes only the community row. With foreign keys on, SQLite rejects this while unit or
     * administrator rows still point at it, so those must be removed first.
     */
    public void deleteCommunity(long communityId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("community", "_id = ?", new String[]{String.valueOf(communityId)});
    }

    /**
     * Writes the same columns as insertController to the row whose _id is controller.getId().
     */
    public void updateController(Controller controller) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("elevator_id", controller.getElevatorId());
        values.put("number", controller.getNumber());
        values.put("type", controller.getType());
        values.put("door_type", controller.getDoorType());
        values.put("hall_floor", controller.getHallFloor());
        db.update("controller", values, "_id=?", new String[]{String.valueOf(controller.getId())});
        db.close();
    }

    /**
     * uid is overwritten with getUpdateTime, and the row is matched by getId. getElevatorByUid
     * looks elevators up by that stored value.
     */
    public void updateElevator(Elevator elevator) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String floorParameterStr = gson.toJson(
                elevator.getFloorParameters(),
                new BackupFloorParameterListType(this).getType());
        ContentValues values = new ContentValues();
        values.put("unit_id", elevator.getGroupId());
        values.put("number", elevator.getType());
        values.put("name", elevator.getName());
        values.put("bottom_floor", elevator.getStatus());
        values.put("top_floor", elevator.getPort());
        values.put("crc_address", elevator.getAddress());
        values.put("hcrc_address", elevator.getBus());
        values.put("up_address", elevator.getChannel());
        values.put("down_address", elevator.getDelay());
        values.put("floor_parameter", floorParameterStr);
        values.put("uid", elevator.getUpdateTime());
        db.update("elevator", values, "_id=?", new String[]{String.valueOf(elevator.getId())});
        db.close();
    }

    /**
     * The row is matched by getExpireTime because the user readers put the _id column into
     * setExpireTime. The uid column is left unchanged.
     */
    public void updateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String authorizationStr = gson.toJson(user.getAuthorization());
        ContentValues values = new ContentValues();
        values.put("name", user.getNickname());
        values.put("sex", user.getRole());
        values.put("address", user.getToken());
        values.put("telephone", user.getPhone());
        values.put("community_id", user.getCreateTime());
        values.put("authorization", authorizationStr);
        db.update("user", values, "_id=?", new String[]{String.valueOf(user.getExpireTime())});
        db.close();
    }

    /**
     * A null unit returns before any database access. Otherwise the same columns as insertUnit are
     * written, without changing uid.
     */
    public void updateUnit(DeviceInfo unit) {
        if (unit == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String floorListStr = gson.toJson(unit.getTags());
        ContentValues values = new ContentValues();
        values.put("number", unit.getType());
        values.put("name", unit.getName());
        values.put("community_id", unit.getSerial());
        values.put("underground_count", unit.getPort());
        values.put("overground_count", unit.getChannel());
        values.put("floor_list", floorListStr);
        db.update("unit", values, "_id=?", new String[]{String.valueOf(unit.getId())});
        db.close();
    }

    /**
     * Rewrites every stored field, including uid, of the user_key row with _id equal to
     * info.getId().
     */
    public void updateUserKey(CommunityFloors info) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String strRecords = gson.toJson(info.getRecords());
        String startFloorList = gson.toJson(info.getStartFloorList());
        String floorList = gson.toJson(info.getFloorList());
        ContentValues values = new ContentValues();
        values.put("community_name", info.getCommunityName());
        values.put("community_uid", info.getCommunityUid());
        values.put("unit_name", info.getUnitName());
        values.put("unit_uid", info.getUnitUid());
        values.put("records", strRecords);
        values.put("start_floor_list", startFloorList);
        values.put("floor_list", floorList);
        values.put("expire_time", info.getExpireTime());
        values.put("guest_time", info.getGuestTime());
        values.put("uid", info.getUid());
        db.update("user_key", values, "_id =? ", new String[]{String.valueOf(info.getId())});
        db.close();
    }

    /**
     * Reads all users. _id goes to setExpireTime and uid to setLastLogin. The authorization text
     * goes through decodeAuthorization, so short-key and full-name rows both load.
     */
    public List<User> getUsers() {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        final String columns[] = {
                "_id", "name", "sex", "address", "telephone", "community_id", "authorization",
                "uid", "remark"
        };
        Cursor c = db.query("user", columns, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                User user = new User();
                user.setExpireTime(c.getLong(0));
                user.setNickname(c.getString(1));
                user.setRole(c.getInt(2));
                user.setToken(c.getString(3));
                user.setPhone(c.getString(4));
                user.setCreateTime(c.getLong(5));
                String s = c.getString(6);
                user.setAuthorization(decodeAuthorization(s));
                user.setLastLogin(c.getLong(7));
                users.add(user);
            } while (c.moveToNext());
        }
        c.close();
        return users;
    }

    /**
     * Deletes a controller by _id and closes the database; deleteElevator calls this once for each
     * child controller.
     */
    public void deleteController(long ctrlId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("controller", "_id = ?", new String[]{String.valueOf(ctrlId)});
        db.close();
    }

    /**
     * Counts all elevator rows with DatabaseUtils.queryNumEntries.
     */
    public long countElevators() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "elevator");
    }

    /**
     * Controllers are deleted before their elevator because the foreign key from
     * controller.elevator_id would otherwise fail the delete. getControllers and each
     * deleteController close the database, so it is reopened here.
     */
    public void deleteElevator(long elevatorId) {
        ArrayList<Controller> controllers = getControllers(elevatorId);
        for (Controller ctrl : controllers) {
            deleteController(ctrl.getId());
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete("elevator", "_id = ?", new String[]{String.valueOf(elevatorId)});
        db.close();
    }

    /**
     * Deletes each elevator of the unit, and through deleteElevator its controllers, before the
     * unit row itself, keeping the foreign key order bottom-up.
     */
    public void deleteUnit(long unitId) {
        List<Elevator> elevators = getElevatorsByUnit(unitId);
        for (Elevator elevator : elevators) {
            deleteElevator(elevator.getId());
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete("unit", "_id = ?", new String[]{String.valueOf(unitId)});
        db.close();
    }

    /**
     * Users have no foreign-key children, so a plain delete by _id is enough.
     */
    public void deleteUser(long userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user", "_id = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * user_key has no foreign keys; this removes one row by _id.
     */
    public void deleteUserKey(long userKeyId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user_key", "_id=?", new String[]{String.valueOf(userKeyId)});
    }

    /**
     * Returns the elevator's controllers sorted by number; a missing cursor or no match both give
     * an empty list.
     */
    public ArrayList<Controller> getControllers(long elevatorId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "elevator_id", "number", "type", "door_type", "hall_floor"
        };
        final String selection = "elevator_id=?";
        final String selectionArgs[] = {
                String.valueOf(elevatorId)
        };
        final String orderBy = "number";
        Cursor cursor = db.query("controller", columns, selection, selectionArgs,
                null, null, orderBy, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<Controller> controllers = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Controller ctrl = new Controller(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5));
                controllers.add(ctrl);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return controllers;
    }

    /**
     * Finds an elevator by its uid column and returns the first row by number, or null when none
     * matches.
     */
    public Elevator getElevatorByUid(long uid) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "unit_id", "number", "name", "bottom_floor", "top_floor", "crc_address",
                "hcrc_address", "up_address", "down_address", "floor_parameter", "uid"
        };
        final String selection = "uid=?";
        final String selectionArgs[] = {
                String.valueOf(uid)
        };
        final String orderBy = "number";
        Cursor cursor = db.query("elevator", columns, selection, selectionArgs,
                null, null, orderBy, null);
        if (cursor == null) {
            return null;
        }
        Elevator elevator = null;
        if (cursor.moveToFirst()) {
            elevator = new Elevator(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getInt(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8),
                    cursor.getInt(9),
                    decodeFloorList(cursor.getString(10)),
                    cursor.getLong(11)
            );
        }
        cursor.close();
        db.close();
        return elevator;
    }

    /**
     * Lists the unit's elevators sorted by number, each with floor parameters decoded through
     * decodeFloorList.
     */
    public ArrayList<Elevator> getElevatorsByUnit(long unitId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "unit_id", "number", "name", "bottom_floor", "top_floor", "crc_address",
                "hcrc_address", "up_address", "down_address", "floor_parameter", "uid"
        };
        final String selection = "unit_id=?";
        final String selectionArgs[] = {
                String.valueOf(unitId)
        };
        final String orderBy = "number";
        Cursor cursor = db.query("elevator", columns, selection, selectionArgs,
                null, null, orderBy, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<Elevator> elevators = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Elevator elevator = new Elevator(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getInt(9),
                        decodeFloorList(cursor.getString(10)),
                        cursor.getLong(11)
                );
                elevators.add(elevator);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return elevators;
    }

    /**
     * Finds a unit by uid, decoding floor_list into a raw list through the helper's type; returns
     * null when nothing matches.
     */
    public DeviceInfo getUnitByUid(long uid) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "number", "name", "community_id", "underground_count",
                "overground_count", "floor_list", "uid"
        };
        final String selection = "uid=?";
        final String selectionArgs[] = {
                String.valueOf(uid)
        };
        Cursor cursor = db.query("unit", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        DeviceInfo unit = null;
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            ArrayList floorList = gson.fromJson(
                    cursor.getString(6),
                    new FloorNameListType(this).getType());
            unit = new DeviceInfo(
                    cursor.getLong(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getLong(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    floorList,
                    cursor.getLong(7));
        }
        cursor.close();
        db.close();
        return unit;
    }

    /**
     * Lists the units whose community_id matches, ordered by number, with floor_list decoded for
     * each row.
     */
    public ArrayList<DeviceInfo> getUnitsByCommunity(long communityId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "number", "name", "community_id", "underground_count",
                "overground_count", "floor_list", "uid"
        };
        final String selection = "community_id=?";
        final String selectionArgs[] = {
                String.valueOf(communityId)
        };
        final String orderBy = "number";
        Cursor cursor = db.query("unit", columns,
                selection, selectionArgs,
                null, null, orderBy, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<DeviceInfo> units = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Gson gson = new Gson();
                ArrayList floorList = gson.fromJson(
                        cursor.getString(6),
                        new ElevatorNameListType(this).getType());
                DeviceInfo unit = new DeviceInfo(
                        cursor.getLong(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getLong(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        floorList,
                        cursor.getLong(7));
                units.add(unit);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return units;
    }

    /**
     * Same row mapping as getUsers, limited to rows whose community_id equals the argument.
     * insertUser and updateUser fill that column from getCreateTime.
     */
    public List<User> getUsersByCommunity(long communityId) {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        final String columns[] = {
                "_id", "name", "sex", "address", "telephone", "community_id", "authorization",
                "uid", "remark"
        };
        final String selection = "community_id=?";
        final String selectionArgs[] = {
                String.valueOf(communityId)
        };
        Cursor c = db.query("user", columns, selection, selectionArgs, null, null, null);
        if (c.moveToFirst()) {
            do {
                User user = new User();
                user.setExpireTime(c.getLong(0));
                user.setNickname(c.getString(1));
                user.setRole(c.getInt(2));
                user.setToken(c.getString(3));
                user.setPhone(c.getString(4));
                user.setCreateTime(c.getLong(5));
                String s = c.getString(6);
                user.setAuthorization(decodeAuthorization(s));
                user.setLastLogin(c.getLong(7));
                users.add(user);
            } while (c.moveToNext());
        }
        c.close();
        return users;
    }

    /**
     * Loads one administrator by _id into the four-argument AccessRecord constructor in column
     * order; returns null if no row matches.
     */
    public AccessRecord getAdministrator(long administratorId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "community_id", "type", "uid", "remark"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(administratorId)
        };
        Cursor cursor = db.query("administrator", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        AccessRecord admin = null;
        if (cursor.moveToFirst()) {
            admin = new AccessRecord(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getInt(2),
                    cursor.getLong(3)
            );
        }
        cursor.close();
        return admin;

    }

    /**
     * The code column is decoded with Base64.DEFAULT, which also accepts the NO_WRAP text written
     * by insertCommunity.
     */
    public Community getCommunity(long communityId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "name", "code", "uid", "remark"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(communityId)
        };
        Cursor cursor = db.query("community", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        Community community = null;
        if (cursor.moveToFirst()) {
            community = new Community(
                    cursor.getLong(0),
                    cursor.getString(1),
                    Base64.decode(cursor.getString(2), Base64.DEFAULT),
                    cursor.getLong(3));
        }
        cursor.close();
        return community;
    }

    /**
     * Creates all seven tables. unit, elevator, controller and administrator reference their
     * parents by _id; user_key and user have no foreign keys. CREATE TABLE IF NOT EXISTS lets
     * onUpgrade call this after dropping tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String sql[] = new String[]{
                "CREATE TABLE IF NOT EXISTS community (_id INTEGER PRIMARY KEY, code TEXT, name TEXT, uid INTEGER, remark TEXT)",
                "CREATE TABLE IF NOT EXISTS unit (_id INTEGER PRIMARY KEY, number INTEGER, name TEXT, community_id INTEGER, underground_count INTEGER, overground_count INTEGER, floor_list TEXT, uid INTEGER, remark TEXT, FOREIGN KEY(community_id) REFERENCES community(_id))",
                "CREATE TABLE IF NOT EXISTS elevator (_id INTEGER PRIMARY KEY, unit_id INTEGER, number INTEGER, name INTEGER, bottom_floor INTEGER, top_floor INTEGER, crc_address INTEGER, hcrc_address INTEGER, up_address INTEGER, down_address INTEGER, floor_parameter TEXT, uid INTEGER, remark TEXT, FOREIGN KEY(unit_id) REFERENCES unit(_id))",
                "CREATE TABLE IF NOT EXISTS controller (_id INTEGER PRIMARY KEY, elevator_id INTEGER, number INTEGER, type INTEGER, door_type INTEGER, hall_floor INTEGER, remark TEXT, FOREIGN KEY(elevator_id) REFERENCES elevator(_id))",
                "CREATE TABLE IF NOT EXISTS administrator (_id INTEGER PRIMARY KEY, community_id INTEGER, type INTEGER, uid INTEGER, remark TEXT, FOREIGN KEY(community_id) REFERENCES community(_id))",
                "CREATE TABLE IF NOT EXISTS user_key (_id INTEGER PRIMARY KEY, community_name TEXT, unit_name TEXT, community_uid INTEGER, unit_uid INTEGER, records TEXT, start_floor_list TEXT, floor_list TEXT, expire_time INTEGER, guest_time INTEGER, uid INTEGER, remark TEXT)",
                "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY, name TEXT, sex INTEGER, address TEXT, telephone TEXT, community_id INTEGER, authorization TEXT, uid INTEGER, remark TEXT)"
        };
        for (String aSql : sql) {
            db.execSQL(aSql);
        }
    }

    /**
     * Overriding keeps the base class from throwing when the stored version is higher; the schema
     * is left untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DO NOTHING, downgrade not supported
    }

    /**
     * Foreign key enforcement is off by default in SQLite, so it is switched on each time a
     * writable connection opens.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // turn on foreign key
        if (!db.isReadOnly()) {
            String sql = "PRAGMA foreign_keys=ON;";
            db.execSQL(sql);
        }
    }

    /**
     * Steps run from the stored version upward. A version below 4 drops every table, recreates the
     * current schema and returns, since onCreate already has all later columns. From 4, both the
     * version-5 and version-6 steps run; from 5, only the version-6 step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 4) {
            // upgrade from version < 4, delete old, create new
            String sql;
            sql = "DROP TABLE IF EXISTS community";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS unit";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS elevator";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS controller";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS administrator";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS user_key";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS user";
            db.execSQL(sql);

            onCreate(db);
            return;
        }

        if (oldVersion < 5) {
            {
                // The default is the Gson JSON of an empty list, so existing rows read back as an
                // empty start-floor list.
                ArrayList<Integer> startFloorList = new ArrayList<>();
                String sql = "ALTER TABLE user_key ADD COLUMN start_floor_list TEXT  DEFAULT \"" +
                        new Gson().toJson(startFloorList) + "\"";
                db.execSQL(sql);
            }
            {
                ArrayList<String> floorList = new ArrayList<>();
                String sql = "ALTER TABLE user_key ADD COLUMN floor_list TEXT  DEFAULT \"" +
                        new Gson().toJson(floorList) + "\"";
                db.execSQL(sql);
            }
        }
        if (oldVersion < 6) {
            {
                // Existing keys get expire_time 0, matching what decodeAuthorization sets for
                // units without that value.
                String sql = "ALTER TABLE user_key ADD COLUMN expire_time INTEGER  DEFAULT 0";
                db.execSQL(sql);
            }
            {
                // Existing keys get the same guest_time default of 86400 that decodeAuthorization
                // uses.
                String sql = "ALTER TABLE user_key ADD COLUMN guest_time INTEGER  DEFAULT 86400";
                db.execSQL(sql);
            }
        }
    }

    /**
     * Loads one controller by _id with the same column order as getControllers; returns null if
     * absent.
     */
    public Controller getController(long controllerId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "elevator_id", "number", "type", "door_type", "hall_floor"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(controllerId)
        };
        Cursor cursor = db.query("controller", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        Controller controller = null;
        if (cursor.moveToFirst()) {
            controller = new Controller(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5)
            );
        }
        cursor.close();
        db.close();
        return controller;
    }

    /**
     * Loads one elevator by _id; the column order and decoding match getElevatorsByUnit.
     */
    public Elevator getElevator(long elevatorId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "unit_id", "number", "name", "bottom_floor", "top_floor", "crc_address",
                "hcrc_address", "up_address", "down_address", "floor_parameter", "uid"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(elevatorId)
        };

        Cursor cursor = db.query("elevator", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        Elevator elevator = null;
        if (cursor.moveToFirst()) {
            elevator = new Elevator(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getInt(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8),
                    cursor.getInt(9),
                    decodeFloorList(cursor.getString(10)),
                    cursor.getLong(11)
            );
        }
        cursor.close();
        db.close();
        return elevator;
    }

    /**
     * Loads one unit by _id; the floor_list column is decoded with Gson into a raw list before
     * building the DeviceInfo.
     */
    public DeviceInfo getUnit(long unitId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "number", "name", "community_id", "underground_count",
                "overground_count", "floor_list", "uid"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(unitId)
        };
        Cursor cursor = db.query("unit", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        DeviceInfo unit = null;
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            ArrayList floorList = gson.fromJson(
                    cursor.getString(6),
                    new UnitNameListType(this).getType());
            unit = new DeviceInfo(
                    cursor.getLong(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getLong(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    floorList,
                    cursor.getLong(7));
        }
        cursor.close();
        db.close();
        return unit;
    }

    /**
     * Loads one user by _id with the same setter mapping as getUsers; returns null when no row
     * matches. The database is not closed here.
     */
    public User getUser(long userId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "name", "sex", "address", "telephone", "community_id", "authorization",
                "uid", "remark"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(userId)
        };
        Cursor cursor = db.query("user", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        User user = null;
        if (cursor.moveToFirst()) {
            user = new User();
            user.setExpireTime(cursor.getLong(0));
            user.setNickname(cursor.getString(1));
            user.setRole(cursor.getInt(2));
            user.setToken(cursor.getString(3));
            user.setPhone(cursor.getString(4));
            user.setCreateTime(cursor.getLong(5));
            String s = cursor.getString(6);
            user.setAuthorization(decodeAuthorization(s));
            user.setLastLogin(cursor.getLong(7));
        }
        cursor.close();
        return user;
    }

    /**
     * Single-row form of getUserKeys, looking up by _id. A NULL JSON column makes Gson return null
     * for that list.
     */
    public CommunityFloors getUserKey(long userKeyId) {
        SQLiteDatabase db = getReadableDatabase();
        final String columns[] = {
                "_id", "community_name", "unit_name", "community_uid", "unit_uid", "records",
                "start_floor_list", "floor_list", "expire_time", "guest_time", "uid", "remark"
        };
        final String selection = "_id=?";
        final String selectionArgs[] = {
                String.valueOf(userKeyId)
        };
        Cursor cursor = db.query("user_key", columns,
                selection, selectionArgs,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        CommunityFloors userKey = null;
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            ArrayList records = gson.fromJson(
                    cursor.getString(5),
                    new ByteArrayListAltType(this).getType());
            ArrayList startFloorList = gson.fromJson(
                    cursor.getString(6),
                    new IntegerListAltType(this).getType());
            ArrayList floorList = gson.fromJson(
                    cursor.getString(7),
                    new ServerNameListType(this).getType());
            userKey = new CommunityFloors(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getLong(3),
                    cursor.getLong(4),
                    records,
                    startFloorList,
                    floorList,
                    cursor.getLong(8),
                    cursor.getLong(9),
                    cursor.getLong(10)
            );
        }
        cursor.close();
        return userKey;
    }

    // field names match the keys of the obfuscated JSON format
    private static class EncodedAuthorization {
        /**
         * Community uid, read from the short-key member a.
         */
        long a;
        /**
         * Unit entries from member b; the initializer leaves an empty list when b is absent.
         */
        ArrayList<EncodedUnitAuth> b = new ArrayList<>();

        /**
         * One unit: a is its uid, b its elevator entries.
         */
        static class EncodedUnitAuth {
            long a;
            ArrayList<EncodedElevatorAuth> b = new ArrayList<>();
        }

        /**
         * One elevator: a is its uid, b its floor numbers, copied into ElevatorAuth.floors.
         */
        static class EncodedElevatorAuth {
            long a;
            ArrayList<Integer> b = new ArrayList<>();
        }
    }

    // field names match the keys of the obfuscated JSON format
    static class FloorAddressJson {
        /**
         * Read from member a and copied into secAddress by decodeFloorList.
         */
        int a;
        /**
         * Read from member b and copied into crsAddress.
         */
        int b;
        /**
         * Read from member c and copied into cbAddress.
         */
        int c;
    }
}
