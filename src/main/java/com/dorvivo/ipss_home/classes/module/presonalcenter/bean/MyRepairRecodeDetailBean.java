/*
 * Holds the full repair order for the detail screen: the same header fields as the list row, plus
 * attachments and the step log.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Repair order detail with attachments and log.
 */
public class MyRepairRecodeDetailBean {
    private String id;
    private String formType;
    private String formStatus;
    private String formNo;
    private String createdDate;
    private String displayMaintainItem;
    private String contentText;
    /**
     * Elements are the base FormAttachmentBean, so only the file path is available. The field has
     * no default, so it is null when never set.
     */
    private ArrayList<FormAttachmentBean> formAttachment;
    /**
     * Declared as a List rather than an ArrayList like formAttachment, so callers only get List
     * operations. It is null when never set.
     */
    private List<RepairProgressBean> arrayLog;

    public String getId() {
        return id;
    }

    public String getFormType() {
        return formType;
    }

    public String getFormStatus() {
        return formStatus;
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

    public ArrayList<FormAttachmentBean> getFormAttachment() {
        return formAttachment;
    }

    public List<RepairProgressBean> getArrayLog() {
        return arrayLog;
    }
}
