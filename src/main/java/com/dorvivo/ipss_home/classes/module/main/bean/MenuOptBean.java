/*
 * Pairs a fixed option text with a selection flag. The flag starts false, as a boolean field does
 * by default, and only setSelect changes it.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * An option of a filter menu.
 */
public class MenuOptBean {

    private String str;
    private boolean select;

    public String getStr() {
        return str;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public MenuOptBean(String str) {
        this.str = str;
    }
}
