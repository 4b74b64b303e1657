/*
 * A house chosen in a picker, an id and house name. It is Serializable so it can be passed in an
 * Intent, and the picker shows its house name.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;

/**
 * A house chosen in a picker.
 */
public class HouseBean implements Serializable, IPickerViewData {

    private String id;
    private String houseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    @Override
    public String getPickerViewText() {
        // The picker label is the house name.
        return houseName;
    }
}
