/*
 * Declares one call that sends an edited address, by its id, with all its fields.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for editing an address.
 */
public interface IModifyAddressPresenter {
    void modifyAddr(String id, String contactName, String mobile, String zip, String provinces, String street, String address, String defaultAddr);
}
