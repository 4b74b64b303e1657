/*
 * Holds three public text fields with no getters, so callers read the fields directly.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * One handling step of a complaint or praise.
 */
public class ComplainProgress {
    public String operaContent;
    public String workReport;
    public String workEndTime;
}
