/*
 * Holds a card type with its parking id and amount; pickers show carTypeName as the option text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class CardTypeBean implements IPickerViewData {
    public String carTypeID;
    public String carTypeName;
    public String parkingId;
    public String amount;

    @Override
    public String getPickerViewText() {
        return carTypeName;
    }
}
