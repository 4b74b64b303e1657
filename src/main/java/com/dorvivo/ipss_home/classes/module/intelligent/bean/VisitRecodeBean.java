/*
 * Read-only record of one visit application. It holds the place (community, building, house), the
 * visitor (name and phone), the time window (start and end), a car code and a status. Because it
 * is Serializable, it can be put whole into an Intent or a Bundle and passed to another screen.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import java.io.Serializable;

/**
 * One visit application; status is "0" applying, "1" granted, "2" refused, "3" cancelled.
 */
public class VisitRecodeBean implements Serializable {
    private String id;
    private String communityName;
    private String buildingName;
    private String houseName;
    private String visitorName;
    private String visitorPhone;
    private String startTime;
    private String endTime;
    private String carCode;
    /**
     * Kept as a string, so compare it with quoted codes such as "1" and never with int values.
     */
    private String status;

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

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getStatus() {
        return status;
    }
}
