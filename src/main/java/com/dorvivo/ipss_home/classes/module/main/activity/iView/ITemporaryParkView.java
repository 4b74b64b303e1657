/*
 * Temporary parking form contract: request hooks, back action, messages, and house data.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface ITemporaryParkView {
    public void onRequestStart();
    public void onRequestEnd();
    public void back();
    public void showMessage(String info);
    /**
     * Unlike the single-argument error hooks in the other contracts, this one also takes a title.
     */
    public void showErroeMsg(String info,String title);
    public void updateData(ArrayList<HouseInfoBean> houseInfoBeens);//通知适配器

}
