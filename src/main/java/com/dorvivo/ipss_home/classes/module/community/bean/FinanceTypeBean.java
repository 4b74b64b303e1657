/*
 * A finance entry with a display name, the url to open and an int type code. It has no setters, so
 * unset fields stay null or 0.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * One financial service entry; type 0 opens freely, 1 needs login and validation, others login.
 */
public class FinanceTypeBean {
    private String name;
    private String url;
    private int type;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
