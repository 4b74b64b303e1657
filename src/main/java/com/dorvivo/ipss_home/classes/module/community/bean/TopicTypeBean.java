/*
 * A topic category with an id and a name. It can go straight into a picker because
 * getPickerViewText returns the name.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One topic category; the picker shows its name.
 */
public class TopicTypeBean implements IPickerViewData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        // Only the name is shown; read the id back from the selected bean.
        return name;
    }
}
