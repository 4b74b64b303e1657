/*
 * A house with the months it owes, as public fields.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A house with the months it owes.
 */
public class HouseMonPaymentListBean {

    public String id;
    public String houseName;
    /**
     * A single String, not a list of dates.
     */
    public String accountingDates;
}
