/*
 * Holds a car model row for a picker, which shows carModelName as the option text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class CarModelBean implements IPickerViewData {
    public String carModelID;
    public String carModelName;
    public String parkingId;

    @Override
    public String getPickerViewText() {
        return carModelName;
    }
}
