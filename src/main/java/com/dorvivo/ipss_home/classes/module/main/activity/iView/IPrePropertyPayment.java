/*
 * Prepayment contract: request hooks, house list, fee items, button setup and error text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;

import java.util.List;

public interface IPrePropertyPayment {
    public void onRequestStart();  //请求前事件
    public void onRequestEnd();//请求后事件
    public void  updateData(List<HouseInfoBean> houseInfoBeans);//初始化房间数据
    public void initButton();
    /**
     * Item choices arrive as generic ItemBean entries, separate from the house list.
     */
    void initItem(List<ItemBean> itemList);
    void showErrmsg(String msg);//提示错误信息
}
