/*
 * Mutable data holder for one elevator: group id, type, name, status, addressing values (port,
 * address, bus, channel), a delay, a list of per-floor FloorParameter entries and an update time.
 * id and updateTime are set only by the full constructor, while the other fields also have
 * setters. The nested FloorParameter holds three integer addresses per floor; it is the element
 * type that the FloorParameter Gson type tokens in this package deserialize into.
 */
package com.ixnovan.smartkey.database;

import java.util.ArrayList;

public class Elevator {
    private long id;
    private long groupId;
    private int type;
    private String name;
    private int status;
    private int port;
    private int address;
    private int bus;
    private int channel;
    private int delay;
    /**
     * Kept by reference: the constructor, setFloorParameters and getFloorParameters share one list
     * with their callers. It is null for an instance built with the no-argument constructor.
     */
    private ArrayList<FloorParameter> floorParameters;
    private long updateTime;

    public Elevator() {
    }

    /**
     * Arguments follow field order, and port, address, bus, channel and delay are all ints, so
     * positions must be matched exactly; the compiler cannot catch a swap.
     */
    public Elevator(long id, long groupId, int type, String name, int status, int port, int address, int bus, int channel, int delay, ArrayList<FloorParameter> floorParameters, long updateTime) {
        this.id = id;
        this.groupId = groupId;
        this.type = type;
        this.name = name;
        this.status = status;
        this.port = port;
        this.address = address;
        this.bus = bus;
        this.channel = channel;
        this.delay = delay;
        this.floorParameters = floorParameters;
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGroupId(long value) {
        groupId = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setFloorParameters(ArrayList<FloorParameter> value) {
        floorParameters = value;
    }

    public int getAddress() {
        return this.address;
    }

    public void setAddress(int value) {
        this.address = value;
    }

    public int getDelay() {
        return this.delay;
    }

    public ArrayList<FloorParameter> getFloorParameters() {
        return this.floorParameters;
    }

    public void setDelay(int value) {
        this.delay = value;
    }

    public void setBus(int value) {
        this.bus = value;
    }

    public int getBus() {
        return bus;
    }

    public void setType(int value) {
        this.type = value;
    }

    public long getId() {
        return id;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public String getName() {
        return name;
    }

    public void setChannel(int value) {
        this.channel = value;
    }

    public int getType() {
        return type;
    }

    public int getPort() {
        return port;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Static nested, so instances exist without an enclosing Elevator, and Gson can fill its three
     * private fields by name.
     */
    public static class FloorParameter {
        private int secAddress;
        private int crsAddress;
        private int cbAddress;

        public FloorParameter() {
        }

        public FloorParameter(
                int id, String name, int secAddress, int crsAddress, int cbAddress) {
            this.secAddress = secAddress;
            this.crsAddress = crsAddress;
            this.cbAddress = cbAddress;
        }

        public int getCbAddress() {
            return cbAddress;
        }

        public int getCrsAddress() {
            return crsAddress;
        }

        public int getSecAddress() {
            return secAddress;
        }

        public void setCbAddress(int value) {
            cbAddress = value;
        }

        public void setCrsAddress(int value) {
            crsAddress = value;
        }

        public void setSecAddress(int value) {
            secAddress = value;
        }
    }

    public int getChannel() {
        return channel;
    }
}
