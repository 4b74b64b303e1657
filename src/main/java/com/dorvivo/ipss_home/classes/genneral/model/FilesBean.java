/*
 * An immutable pair, filled by FileScanUtils.getContentFileList with one instance per plain file
 * found; size is the file length at the time of the scan.
 */
package com.dorvivo.ipss_home.classes.genneral.model;

/**
 * A file found in a folder: its name and size in bytes.
 */
public class FilesBean {
    private String name;
    private long size;

    public FilesBean(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
