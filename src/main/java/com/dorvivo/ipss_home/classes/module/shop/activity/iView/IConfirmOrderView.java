/*
 * Declares callbacks for a confirm-order screen: a message, an address list, going back, request
 * start and end, and a total string.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;

import java.util.List;

public interface IConfirmOrderView {
    void showMessage(String errorMsg);

    void initAddress(List<AddressBean> addressBeanList);

    void back();

    void onRequestStart(boolean showProgress);

    void onRequestEnd();

    void initTotal(String total);
}
