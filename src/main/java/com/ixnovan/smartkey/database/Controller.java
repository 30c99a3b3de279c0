package com.ixnovan.smartkey.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the controller table. Type 0 is a car (CRS) controller, any other a hall (SEC) one;
 * door type 0 is the front door; the hall floor is an index into the unit's floor names.
 */
public class Controller implements Parcelable {
    private long id;
    private long elevatorId;
    private int number;
    private int type;
    private int doorType;
    private int hallFloor;

    public Controller() {
    }

    public Controller(long id, long elevatorId, int number, int type, int doorType, int hallFloor) {
        this.id = id;
        this.elevatorId = elevatorId;
        this.number = number;
        this.type = type;
        this.doorType = doorType;
        this.hallFloor = hallFloor;
    }

    Controller(Parcel in) {
        id = in.readLong();
        elevatorId = in.readLong();
        number = in.readInt();
        type = in.readInt();
        doorType = in.readInt();
        hallFloor = in.readInt();
    }

    public static final Creator<Controller> CREATOR = new ControllerCreator();

    public long getId() {
        return id;
    }

    public long getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(long value) {
        elevatorId = value;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int value) {
        number = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public int getDoorType() {
        return doorType;
    }

    public void setDoorType(int value) {
        doorType = value;
    }

    public int getHallFloor() {
        return hallFloor;
    }

    public void setFloorIndex(int value) {
        hallFloor = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(elevatorId);
        dest.writeInt(number);
        dest.writeInt(type);
        dest.writeInt(doorType);
        dest.writeInt(hallFloor);
    }
}
