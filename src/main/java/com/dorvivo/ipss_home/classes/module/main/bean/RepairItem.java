/*
 * Holds a repair category's id and name, plus a flag returned by isParent. The flag is false when
 * no value is set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A repair category.
 */
public class RepairItem {

    private String id;
    private String name;
    private boolean parent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isParent() {
        return parent;
    }
}
