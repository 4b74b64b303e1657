/*
 * An id and name pair that pickers display by its name, typed for the framework as a list of
 * itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.cn.org.cyberwayframework2_0.classes.base.imBean;
import java.util.List;

/**
 * An id and name pair.
 */
public class ItemBean implements imBean<List<ItemBean>>, IPickerViewData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The only constructor requires both values, and nothing changes them afterwards.
     */
    public ItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        // The picker label is the name.
        return name;
    }
}
