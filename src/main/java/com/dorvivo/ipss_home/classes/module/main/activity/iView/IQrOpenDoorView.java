/*
 * QR door contract: builds a code from QrcodeBean data, updates the house list, runs Bluetooth
 * open, and shows door cards.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.BleBean;
import com.dorvivo.ipss_home.classes.module.main.bean.DeviceinfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.QrcodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseListBean;

import java.util.ArrayList;

public interface IQrOpenDoorView {
    void createQRcode(QrcodeBean qrcodeBean);

    void  updateData(ArrayList<HouseListBean> houseListBeen);//通知适配器数据更新
    void executeBleOpendoor( ArrayList<BleBean> bleBeens);//执行蓝牙开门

    void  showDoorCard(ArrayList<DeviceinfoBean> deviceinfoBeens);//展示门禁卡

    /**
     * The only method here that returns a value: the implementer hands the current door name back
     * to its caller.
     */
    String getCurrentDoorName();//获取当前门禁名称
}
