/*
 * Holds the start and end of a price range as strings. They are set only through the constructor,
 * and the class has no getters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * The price range filter of the rental list.
 */
public class RentalPriceBean {

    private String amountStart;
    private String amountEnd;

    public RentalPriceBean(String amountStart, String amountEnd) {
        this.amountStart = amountStart;
        this.amountEnd = amountEnd;
    }
}
