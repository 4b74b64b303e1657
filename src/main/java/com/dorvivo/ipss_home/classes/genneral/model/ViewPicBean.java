/*
 * A plain mutable holder with a default constructor: imgPath stays null and showIndex stays 0
 * until the setters run.
 */
package com.dorvivo.ipss_home.classes.genneral.model;

/**
 * Tag of a thumbnail: all picture paths of the group and the index to show first.
 */
public class ViewPicBean {
    private String[] imgPath;
    private int showIndex;

    public String[] getImgPath() {
        return imgPath;
    }

    public void setImgPath(String[] imgPath) {
        this.imgPath = imgPath;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
}
