/*
 * Holds one payment record. The amount and the date stay as text, so formatting and any sums are
 * left to the caller.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Paid fee row.
 */
public class PaymentRecodeBean {
    private String feeItemNames;
    private String amount;
    private String paymentDate;
    /**
     * methodType is exposed exactly as received; no mapping to a label happens here.
     */
    private String methodType;
    private String houseName;

    public String getFeeItemNames() {
        return feeItemNames;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getHouseName() {
        return houseName;
    }
}
