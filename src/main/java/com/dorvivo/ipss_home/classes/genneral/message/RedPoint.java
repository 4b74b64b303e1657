/*
 * Carries two public flags, whether to show a red point and whether to load a GIF, readable and
 * writable both directly and through the bean-style accessors.
 */
package com.dorvivo.ipss_home.classes.genneral.message;

public class RedPoint {


    public boolean isShowRedPoint;
    public boolean isLoadGif;

    public RedPoint(boolean isShowRedPoint, boolean isLoadGif) {
        this.isShowRedPoint = isShowRedPoint;
        this.isLoadGif = isLoadGif;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isLoadGif() {
        return isLoadGif;
    }

    public void setLoadGif(boolean loadGif) {
        isLoadGif = loadGif;
    }
}
