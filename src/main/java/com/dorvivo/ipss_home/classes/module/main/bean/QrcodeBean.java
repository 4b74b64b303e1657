/*
 * Holds only the door code string, read through a getter that keeps the field's underscore name.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * The door QR code.
 */
public class QrcodeBean {

    private String door_code;

    public String getDoor_code() {
        return door_code;
    }
}
