package com.ixnovan.smartkey.database;

import com.ixnovan.smartkey.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * A user key: a row of the user_key table, and the content of a scanned user key link. Plain
 * fields, so Gson can carry it from the decoder to the scan result.
 *
 * Each record is a 16-byte slot: the elevator uid (8 bytes), then a word whose top 4 bits are the
 * block index and whose low 60 bits mark floors. Slot k covers the floors
 * startFloorList[k] + index * 60 + bit; the floor names belong to those floors in ascending order.
 */
public class CommunityFloors {
    private long id;
    private String communityName;
    private String unitName;
    private long communityUid;
    private long unitUid;
    private ArrayList<byte[]> records = new ArrayList<>();
    private ArrayList<Integer> startFloorList = new ArrayList<>();
    private ArrayList<String> floorList = new ArrayList<>();
    // seconds since the epoch, 0 = never
    private long expireTime;
    // longest guest code in seconds
    private long guestTime = 86400;
    private long uid;

    public CommunityFloors() {
    }

    public CommunityFloors(long id, String communityName, String unitName, long communityUid, long unitUid,
                           ArrayList<byte[]> records, ArrayList<Integer> startFloorList,
                           ArrayList<String> floorList, long expireTime, long guestTime, long uid) {
        this.id = id;
        this.communityName = communityName;
        this.unitName = unitName;
        this.communityUid = communityUid;
        this.unitUid = unitUid;
        this.records = records;
        this.startFloorList = startFloorList;
        this.floorList = floorList;
        this.expireTime = expireTime;
        this.guestTime = guestTime;
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setRecordId(long value) {
        id = value;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String value) {
        communityName = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String value) {
        unitName = value;
    }

    public long getCommunityUid() {
        return communityUid;
    }

    public void setCommunityUid(long value) {
        communityUid = value;
    }

    public long getUnitUid() {
        return unitUid;
    }

    public void setUnitUid(long value) {
        unitUid = value;
    }

    public ArrayList<byte[]> getRecords() {
        return records;
    }

    public void setElevatorSlots(ArrayList<byte[]> value) {
        records = value;
    }

    public ArrayList<Integer> getStartFloorList() {
        return startFloorList;
    }

    public void setBaseFloors(ArrayList<Integer> value) {
        startFloorList = value;
    }

    public ArrayList<String> getFloorList() {
        return floorList;
    }

    public void setFloorNames(ArrayList<String> value) {
        floorList = value;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long value) {
        expireTime = value;
    }

    public long getGuestTime() {
        return guestTime;
    }

    public void setGuestTime(long value) {
        guestTime = value;
    }

    public long getUid() {
        return uid;
    }

    public void setUserUid(long value) {
        uid = value;
    }

    public boolean isExpired() {
        return expireTime != 0 && System.currentTimeMillis() / 1000 > expireTime;
    }

    /**
     * True for a key that carries floor names (a permanent key), whose floors can be chosen one
     * by one.
     */
    public boolean isMultiFloor() {
        return floorList != null && !floorList.isEmpty();
    }

    public ArrayList<byte[]> getSlotsForFloor(int floorIndex) {
        ArrayList<Integer> indexes = new ArrayList<>();
        indexes.add(floorIndex);
        return getSlotsForFloors(indexes);
    }

    /**
     * The records narrowed to the floors at the given positions of the floor list. A key without
     * base floors gives all its records.
     */
    public ArrayList<byte[]> getSlotsForFloors(ArrayList<Integer> floorIndexes) {
        if (startFloorList == null || startFloorList.size() != records.size()) {
            return records;
        }
        TreeSet<Integer> floorSet = new TreeSet<>();
        for (int k = 0; k < records.size(); ++k) {
            long word = CommonUtils.bytesToLong(Arrays.copyOfRange(records.get(k), 8, 16));
            int first = startFloorList.get(k) + (int) (word >>> 60) * 60;
            for (int i = 0; i < 60; ++i) {
                if ((word & (1L << i)) != 0) {
                    floorSet.add(first + i);
                }
            }
        }
        ArrayList<Integer> sortedFloors = new ArrayList<>(floorSet);
        TreeSet<Integer> wanted = new TreeSet<>();
        for (int index : floorIndexes) {
            if (index >= 0 && index < sortedFloors.size()) {
                wanted.add(sortedFloors.get(index));
            }
        }

        ArrayList<byte[]> result = new ArrayList<>();
        for (int k = 0; k < records.size(); ++k) {
            byte[] record = records.get(k);
            long word = CommonUtils.bytesToLong(Arrays.copyOfRange(record, 8, 16));
            long blockIndex = word >>> 60;
            int first = startFloorList.get(k) + (int) blockIndex * 60;
            long bits = 0;
            for (int i = 0; i < 60; ++i) {
                if ((word & (1L << i)) != 0 && wanted.contains(first + i)) {
                    bits |= 1L << i;
                }
            }
            if (bits != 0) {
                byte[] slot = Arrays.copyOf(record, 16);
                System.arraycopy(CommonUtils.longToBytes((blockIndex << 60) | bits), 0, slot, 8, 8);
                result.add(slot);
            }
        }
        return result;
    }
}
