/*
 * Holds the summed quantity and fee of one shop's checked goods as doubles; only the fee can be
 * read back.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * Totals of the checked goods of one shop.
 */
public class OrderItemBean {
    private double itemTotalNum;
    private double itemTotalFee;

    public void setItemTotalNum(double itemTotalNum) {
        this.itemTotalNum = itemTotalNum;
    }

    public double getItemTotalFee() {
        return itemTotalFee;
    }

    public void setItemTotalFee(double itemTotalFee) {
        this.itemTotalFee = itemTotalFee;
    }
}
