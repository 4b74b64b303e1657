/*
 * Holds one consumption record's event, id, point and amount as strings.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * description：消费
 */
public class ConsumeRecordBean {
    private String amount;// 金额
    public String event;
    public String id;
    public String point;// 点

}
