/*
 * Describes one shipping option that can also be a picker entry, shown in the picker by its name.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One shipping method of a shop; freeShipping is the order total from which it is free, 0 if never.
 */
public class ShippingMethodBean implements IPickerViewData {
    private String id;
    private String name;
    /**
     * Freight is kept as text, unlike the numeric free-shipping threshold.
     */
    private String freight;
    private double freeShipping;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFreight() {
        return freight;
    }

    public double getFreeShipping() {
        return freeShipping;
    }

    /**
     * Returning the name makes each method appear in the picker under its name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
