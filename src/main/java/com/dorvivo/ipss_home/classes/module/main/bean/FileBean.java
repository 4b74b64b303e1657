/*
 * A file chosen for upload: its name, path and extension.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A file chosen for upload.
 */
public class FileBean {

    /**
     * Public as well as having a getter and setter, so it can be changed directly.
     */
    public String fileName;
    private String path;
    private String extensionName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Has a setter but no getter here.
     */
    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
