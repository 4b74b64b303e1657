/*
 * Holds one house's id and name; the picker library calls getPickerViewText for each row, so the
 * label shown is houseName.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One house found by phone; the picker shows its name.
 */
public class HouseBean implements IPickerViewData {
    private String houseId;
    private String houseName;

    public String getHouseId() {
        return houseId;
    }

    @Override
    public String getPickerViewText() {
        return houseName;
    }
}
