/*
 * Mutable data holder for one device record: id, integer type, name, serial, port, channel, a list
 * of string tags and an update time. id and updateTime are set only through the full constructor;
 * every other field also has a setter.
 */
package com.ixnovan.smartkey.database;

import java.util.ArrayList;

public class DeviceInfo {
    private long id;
    private int type;
    private String name;
    private long serial;
    private int port;
    private int channel;
    /**
     * The constructor, setTags and getTags all keep the same list object, so a change made through
     * any holder is seen by the others.
     */
    private ArrayList<String> tags;
    private long updateTime;

    public DeviceInfo() {
    }

    /**
     * Parameters follow field order; serial is a long, while port and channel are ints.
     */
    public DeviceInfo(long id, int type, String name, long serial, int port, int channel, ArrayList<String> tags, long updateTime) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.serial = serial;
        this.port = port;
        this.channel = channel;
        this.tags = tags;
        this.updateTime = updateTime;
    }

    public long getSerial() {
        return this.serial;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setSerial(long value) {
        this.serial = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTags(ArrayList<String> value) {
        this.tags = value;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setChannel(int value) {
        this.channel = value;
    }

    public long getId() {
        return id;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return this.channel;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getPort() {
        return this.port;
    }
}
