/*
 * Holds an attachment's file path and nothing else; the audio and video attachment types extend
 * it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Attachment of a repair order, a complaint or a praise.
 */
public class FormAttachmentBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
