/*
 * Declares deleting an address by id and adding one from its contact, region, street and status
 * fields.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for adding (and deleting) an address.
 */
public interface IAddAddressPresenter {
    void del(String id);
    void addAddr(String name, String tel, String zipcode, String province_city_area, String detailedAddress, String status);
}
