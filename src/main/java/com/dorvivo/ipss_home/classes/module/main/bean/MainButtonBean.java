/*
 * Holds the fixed data of one service-menu shortcut: a key, a label, an int image and a boolean
 * state. All four are set once by the constructor and have no setters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A shortcut button of the service menu.
 */
public class MainButtonBean {

    private String key;
    private String name;
    private int image;
    private boolean state;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean isState() {
        return state;
    }

    /**
     * All four values are fixed here and cannot change later.
     */
    public MainButtonBean(String key, String name, int image, boolean state) {
        this.key = key;
        this.name = name;
        this.image = image;
        this.state = state;
    }
}
