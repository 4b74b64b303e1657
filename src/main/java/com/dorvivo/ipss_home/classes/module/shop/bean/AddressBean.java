/*
 * Holds one delivery address with getters only. It implements Serializable, so the whole object
 * can be passed between Android screens, for example as an Intent extra.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.io.Serializable;

/**
 * One delivery address; defaultAddr is "true" for the default one.
 */
public class AddressBean implements Serializable {
    private String id;
    private String contactName;
    private String mobile;
    private String zip;
    private String provinces;
    private String street;
    private String address;
    /**
     * defaultAddr is text, not a boolean, so compare it as a string. A missing value is null
     * rather than false, so a plain equals call on it would throw.
     */
    private String defaultAddr;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZip() {
        return zip;
    }

    public String getProvinces() {
        return provinces;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultAddr() {
        return defaultAddr;
    }
}
