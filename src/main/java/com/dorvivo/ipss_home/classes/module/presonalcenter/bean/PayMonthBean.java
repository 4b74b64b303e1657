/*
 * Holds the price in a single text field; callers must parse it before any arithmetic.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Monthly parking price.
 */
public class PayMonthBean {
    private String monthlyrent;

    public String getMonthlyrent() {
        return monthlyrent;
    }
}
