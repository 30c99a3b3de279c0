/*
 * Parcelable record of a community (id, name, a byte payload and an update time) that can be
 * passed between Android components through the parcel constructor and writeToParcel.
 */
package com.ixnovan.smartkey.database;

import android.os.Parcel;
import android.os.Parcelable;

public class Community implements Parcelable {
    private long id;
    private String name;
    private byte[] data;
    private long updateTime;

    public Community() {
    }

    public Community(long id, String name, byte[] data, long updateTime) {
        this.id = id;
        this.name = name;
        // Both this constructor and setData copy the incoming array, so data must not be null;
        // getData returns the stored array itself, not a fresh copy.
        this.data = data.clone();
        this.updateTime = updateTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, name, data, updateTime);
     * changing one side without the other corrupts unparceling.
     */
    protected Community(Parcel in) {
        id = in.readLong();
        name = in.readString();
        data = in.createByteArray();
        updateTime = in.readLong();
    }

    public static final Creator<Community> CREATOR = new CommunityCreator();

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] value) {
        this.data = value.clone();
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByteArray(data);
        dest.writeLong(updateTime);
    }
}
