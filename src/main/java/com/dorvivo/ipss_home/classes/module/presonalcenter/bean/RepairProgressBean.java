/*
 * Holds one log step as two read-only text values: the operation and its date.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One step of a repair order log.
 */
public class RepairProgressBean {
    private String oper;
    private String operDate;

    public String getOper() {
        return oper;
    }

    public String getOperDate() {
        return operDate;
    }
}
