/*
 * Holds an id and a name for a picker. getPickerViewText returns only the name, so the picker
 * never shows the id.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * An id and text pair for a picker.
 */
public class SortBean implements IPickerViewData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
