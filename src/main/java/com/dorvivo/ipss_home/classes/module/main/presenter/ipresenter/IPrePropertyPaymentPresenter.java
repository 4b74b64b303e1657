/*
 * Declares three void operations taking only strings; the last one commits an order.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IPrePropertyPaymentPresenter {
    void loadItem(String itemId);

    void loadHouseData(String houseId);

    void commitOrder(String houseId, String feeTypeId, String measureArea, String startDate);
}
