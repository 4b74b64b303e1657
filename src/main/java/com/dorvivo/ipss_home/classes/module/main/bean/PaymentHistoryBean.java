/*
 * Holds one parking payment: car code, amount, duration, entry and exit times and park name. All
 * six are strings, so any arithmetic or time handling needs parsing first.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * One parking payment.
 */
public class PaymentHistoryBean {

    private String carCode;
    private String amount;
    private String duration;
    private String inTime;
    private String outTime;
    private String parkName;

    public String getCarCode() {
        return carCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDuration() {
        return duration;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getParkName() {
        return parkName;
    }
}
