/*
 * Describes one of the user's houses. It names the community, the building and the house both by
 * display name and by id, and exposes them through getters only.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A house of the user with its door-access state (status 0 not opened, 1 under review, 2 opened, 3 refused).
 */
public class HouseListBean {
    /**
     * authType and approveDate stay as text exactly as received; nothing in this class parses
     * them.
     */
    private String authType;
    private String approveDate;
    private String communityName;
    private String buildingName;
    private String houseName;
    /**
     * status is a primitive int, so a value that was never set reads as 0. That is the same as the
     * first of the listed states, so a missing status cannot be told apart from it.
     */
    private int status;
    private String houseId;
    private String communityId;
    private String buildingId;

    public String getAuthType() {
        return authType;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getStatus() {
        return status;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
