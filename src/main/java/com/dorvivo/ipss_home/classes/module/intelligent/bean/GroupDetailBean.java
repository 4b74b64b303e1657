/*
 * Detail of one circle with getters only; nothing here sets the fields, so an unfilled instance
 * reads null and 0. hasJoin is an int code rather than a boolean, so callers compare its value.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

/**
 * Detail of one circle; hasJoin is 0 when not joined and 1 when joined, hxGid is the chat group id.
 */
public class GroupDetailBean {
    private String id;
    private String name;
    private int memberCount;
    private String description;
    private String icon;
    private int hasJoin;
    /**
     * Null until filled and kept as a String.
     */
    private String hxGid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public String getHxGid() {
        return hxGid;
    }
}
