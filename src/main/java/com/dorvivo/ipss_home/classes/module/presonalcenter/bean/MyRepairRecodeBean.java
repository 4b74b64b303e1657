/*
 * Holds one repair order row with getters only. It carries both a display status text and a
 * numeric status key.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Repair order row (formStatusKey 0 = may still be cancelled).
 */
public class MyRepairRecodeBean {
    private String id;
    private String formType;
    private String formNo;
    private String createdDate;
    private String displayMaintainItem;
    private String contentText;
    private String formStatus;
    /**
     * Branch on this int, not on the formStatus text. A missing value reads as 0, the same as the
     * cancellable state, so a row whose key was never set looks cancellable.
     */
    private int formStatusKey;

    public String getId() {
        return id;
    }

    public String getFormType() {
        return formType;
    }

    public String getFormNo() {
        return formNo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDisplayMaintainItem() {
        return displayMaintainItem;
    }

    public String getContentText() {
        return contentText;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public int getFormStatusKey() {
        return formStatusKey;
    }
}
