/*
 * Carries five public string fields that callers read and write directly, with no getters or
 * checks.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * One move-car request.
 */
public class MyMoveBeanCar {

    public String applyTime;
    public String carCode;
    public String remark;
    public String completeTime;
    public String dealResult;
}
