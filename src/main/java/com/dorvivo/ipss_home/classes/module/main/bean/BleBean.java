/*
 * Holds seven values with plain getters and setters and no logic. Six are Strings that stay null
 * until set, and doorType is an int that reads 0 until set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

public class BleBean {

    private String communityId;
    /**
     * Field names mix camelCase and underscores, and each getter and setter keeps the spelling as
     * written, for example getCommunity_code.
     */
    private String community_code;
    private String room_code;
    private String bluetooth_code;
    private String endDate;
    /**
     * Being a primitive, this cannot tell "unset" apart from an explicit 0.
     */
    private int doorType;
    private String open_time;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunity_code() {
        return community_code;
    }

    public void setCommunity_code(String community_code) {
        this.community_code = community_code;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getBluetooth_code() {
        return bluetooth_code;
    }

    public void setBluetooth_code(String bluetooth_code) {
        this.bluetooth_code = bluetooth_code;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDoorType() {
        return doorType;
    }

    public void setDoorType(int doorType) {
        this.doorType = doorType;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }
}
