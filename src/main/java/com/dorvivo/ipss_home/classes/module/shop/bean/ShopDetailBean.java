/*
 * Holds the shop's name, logo, address, description and phone; ShopDetailPresenter fills it with
 * Gson, so each field name must match the reply's JSON key.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * Detail of one shop.
 */
public class ShopDetailBean {
    private String name;
    private String logo;
    private String addr;
    private String description;
    private String phone;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddr() {
        return addr;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }
}
