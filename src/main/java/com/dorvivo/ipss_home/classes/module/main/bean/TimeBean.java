/*
 * Holds an appointment slot's id, start and end times as strings, and an int count, emptyNum. The
 * count is 0 when no value is set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A repair appointment slot.
 */
public class TimeBean {

    private String id;
    private String startTime;
    private String endTime;
    private int emptyNum;

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEmptyNum() {
        return emptyNum;
    }
}
