/*
 * Property fee contract: request hooks, item details, select-all state, pay type, totals and
 * prepaid cost name.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;

import java.util.List;

public interface IPayPropertyView {
    public void onRequestStart();  //请求前事件

    public void onRequestEnd();//请求后事件

    public void getList(String name,String cost,String price);

    void initAllCheck(boolean b);

    void init(String payType);

    /**
     * Receives the nested FeeList entries together with an int page value.
     */
    void totalFee(List<PayPropertyBean.ObjectList.FeeList> data, int page);

    void selcetAll();

    void showErrmsg(String msg);//提示错误信息

    void initheart(String prepayCostName);
}
