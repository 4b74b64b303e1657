/*
 * showEmptyView gets the whole list, so the screen can choose between showing rows and an empty
 * state. The message and the request start and end come through the other calls.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;

import java.util.ArrayList;

/**
 * View callbacks for the address list; selectedAddress receives the chosen address.
 */
public interface IMyAddressView {
    void showMessage(String mession);
    void onRequestStart();
    void onRequestEnd();
    void showEmptyView(ArrayList<AddressBean> data);
    void selectedAddress(AddressBean bean);
}
