/*
 * Declares seven void operations. The type is passed as an int, and BLE recording takes a BleBean
 * together with a community id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.main.bean.BleBean;

public interface IQrOpenDoorPresenter {
    void getHouselist(int type);

    void setType(int type);

    void getQrcode();

    void getPlanSystemInfo(String communityId);

    void recordBleOpenDoor(BleBean bleBean, String communityId);

    void getBluetoothCode();
    void myDoorCardList();
}
