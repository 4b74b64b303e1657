/*
 * Holds one attachment for the feedback and renovation details, with getters only.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Attached file: server path, original name and size in bytes.
 */
public class ImageAttachment {
    private String filePath;
    private String originalFileName;
    /**
     * contentLength is a long, so sizes above the int limit of about 2 GB still fit. A missing
     * value reads as 0, which looks the same as an empty file.
     */
    private long contentLength;

    public String getFilePath() {
        return filePath;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public long getContentLength() {
        return contentLength;
    }
}
