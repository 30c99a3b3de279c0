/*
 * Plain value holder for one key: its type, device id, code, title, description and secret.
 */
package com.ixnovan.smartkey;

public class KeyInfo {

    private int type;
    private String title;
    private String description;
    private long deviceId;
    private long code;
    private String secret;

    public KeyInfo() {
    }

    public KeyInfo(int type, long deviceId, long code, String title, String description, String secret) {
        this.type = type;
        this.deviceId = deviceId;
        this.code = code;
        this.title = title;
        this.description = description;
        this.secret = secret;
    }

    public String getTitle() {
        return title;
    }

    public long getCode() {
        return code;
    }

    /**
     * Packs device id and type into one number as deviceId * 4 + type. For example, device 5 with
     * type 2 gives 22. Values stay distinct only while type is in 0..3.
     */
    public long getComposedId() {
        return this.deviceId * 4 + this.type;
    }

    public String getDescription() {
        return description;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }

    /**
     * Types 1 and 2 are privileged; every other type is not.
     */
    public boolean isPrivileged() {
        return this.type == 1 || this.type == 2;
    }
}
