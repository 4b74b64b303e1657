/*
 * Holds one bound person's id, user name, creation date and approval status, all as strings. These
 * fields have no setters, so values can arrive only by reflection.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A person bound to my house.
 */
public class MyRelationshipBean {

    private String id;
    private String userName;
    private String createdDate;
    private String approveStatus;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getApproveStatus() {
        return approveStatus;
    }
}
