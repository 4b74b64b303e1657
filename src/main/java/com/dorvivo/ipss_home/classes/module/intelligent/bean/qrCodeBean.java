/*
 * Plain data holder of string fields for a QR code result, including a password, the code image, a
 * type, and building and unit names.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

public class qrCodeBean {
    public String message;
    public String msg;
    public String pwd;
    public String qrcodeImg;
    public String type;
    public String buildingName;
    public String unitName;
}
