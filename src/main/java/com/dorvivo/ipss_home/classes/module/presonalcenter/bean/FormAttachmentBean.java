package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Attachment of a repair order.
 */
public class FormAttachmentBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
