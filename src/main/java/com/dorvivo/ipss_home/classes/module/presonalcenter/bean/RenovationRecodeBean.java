/*
 * Holds one renovation application row. The location is split into community, building and house
 * names, and the apply and audit times are text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Renovation application row.
 */
public class RenovationRecodeBean {
    private String id;
    private String communityName;
    private String buildingName;
    private String houseName;
    private String applyName;
    private String applyTime;
    /**
     * auditTime has no default, so it is null whenever it was not set.
     */
    private String auditTime;
    private String contentText;
    /**
     * status is text here, while HouseListBean uses an int, so callers must compare strings.
     */
    private String status;
    private String companyName;

    public String getId() {
        return id;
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

    public String getApplyName() {
        return applyName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getContentText() {
        return contentText;
    }

    public String getStatus() {
        return status;
    }

    public String getCompanyName() {
        return companyName;
    }
}
