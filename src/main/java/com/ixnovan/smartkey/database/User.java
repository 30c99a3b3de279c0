/*
 * User account record (nickname, phone, token, times and role) with a nested Authorization tree:
 * one community id, then per-unit grants, each holding per-elevator grants with integer floor
 * lists. pruneAuthorizations walks every stored user through SmartKeyDbHelper, drops grants whose
 * unit or elevator no longer exists, and writes each user back.
 */
package com.ixnovan.smartkey.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class User {
    private String nickname;
    private String phone;
    private String token;
    private long expireTime;
    private long createTime;
    private long lastLogin;
    private int role;
    /**
     * Starts as an empty Authorization, so a new User has no grants rather than a null tree.
     * setAuthorization can still store null, and pruneAuthorizations skips such users.
     */
    private Authorization authorization = new Authorization();

    public static class Authorization {
        public long communityUid;
        public ArrayList<UnitAuth> unitAuths = new ArrayList<>();

        public static class UnitAuth {
            public long uid;
            public long expireTime;
            public long guestTime;
            public ArrayList<ElevatorAuth> elevatorAuths = new ArrayList<>();
        }

        public static class ElevatorAuth {
            public long uid;
            public ArrayList<Integer> floors = new ArrayList<>();
        }
    }

    /**
     * Example: a user with unit grants for uids 5 and 7, where unit 7 is gone, keeps only 5. If 5
     * lists elevators 11 and 12 and 12 is gone, 5 keeps only 11. Elevator grants under a removed
     * unit are dropped along with it without being checked.
     */
    public static void pruneAuthorizations(Context ctx) {
        for (User user : SmartKeyDbHelper.getInstance(ctx).getUsers()) {
            Authorization auth = user.getAuthorization();
            if (auth == null) {
                continue;
            }

            Iterator<Authorization.UnitAuth> itUnit = auth.unitAuths.iterator();

            while (itUnit.hasNext()) {
                Authorization.UnitAuth unitAuth = itUnit.next();

                if (SmartKeyDbHelper.getInstance(ctx).getUnitByUid(unitAuth.uid) == null) {
                    // Iterator.remove is used because removing from the list during for-each
                    // iteration would throw ConcurrentModificationException.
                    itUnit.remove();
                } else {
                    Iterator<Authorization.ElevatorAuth> itElevator = unitAuth.elevatorAuths.iterator();
                    while (itElevator.hasNext()) {
                        Authorization.ElevatorAuth elevatorAuth = itElevator.next();

                        if (SmartKeyDbHelper.getInstance(ctx).getElevatorByUid(elevatorAuth.uid) == null) {
                            itElevator.remove();
                        }
                    }
                }
            }
            // Every user with a non-null authorization is written back, even when nothing was
            // removed.
            SmartKeyDbHelper.getInstance(ctx).updateUser(user);
        }
    }

    public String getToken() {
        return token;
    }

    public void setRole(int value) {
        this.role = value;
    }

    public void setCreateTime(long value) {
        this.createTime = value;
    }

    public void setAuthorization(Authorization value) {
        this.authorization = value;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setExpireTime(long value) {
        this.expireTime = value;
    }

    public void setNickname(String value) {
        this.nickname = value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setLastLogin(long value) {
        this.lastLogin = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }

    public long getLastLogin() {
        return lastLogin;
    }
}
