/*
 * Holds a building's id and name as strings that are read only through getters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A building of a community.
 */
public class LdBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
