/*
 * Read-only record of one door opening: the door type and the open and end times, all kept as
 * strings.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

/**
 * One door-opening record.
 */
public class OpenDoorBean {
    private String doorType;
    private String openTime;
    private String endTime;

    public String getDoorType() {
        return doorType;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
