/*
 * One electricity top-up record: address, fee number, date, amount and method, all read-only.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * One electricity top-up record.
 */
public class DlczRecodBean {

    private String address;
    private String feeNo;
    private String feeDate;
    /**
     * Kept as a String; nothing here parses it as a number.
     */
    private String amount;
    private String feeMethod;

    public String getAddress() {
        return address;
    }

    public String getFeeNo() {
        return feeNo;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getFeeMethod() {
        return feeMethod;
    }
}
