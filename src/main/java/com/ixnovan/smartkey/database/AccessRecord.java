/*
 * Plain data holder for one access entry: an id, start and end timestamps and an integer status,
 * filled either through the four-argument constructor or field by field through the setters.
 */
package com.ixnovan.smartkey.database;

public class AccessRecord {
    private long id;
    private long startTime;
    private long endTime;
    private int status;

    public AccessRecord() {
    }

    /**
     * Argument order is id, start, status, end, which differs from field order, so callers must
     * pass the status before the end time.
     */
    public AccessRecord(long id, long startTime, int status, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.status = status;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }

    public long getEndTime() {
        return this.endTime;
    }
}
