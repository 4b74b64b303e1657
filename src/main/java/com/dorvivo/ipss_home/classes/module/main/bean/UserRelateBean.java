/*
 * Holds a relation option as a code and a display name.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A relation to the owner.
 */
public class UserRelateBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
