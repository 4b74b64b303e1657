/*
 * Callbacks for the house and month filter: the refreshed list of houses with owed months, request
 * start and end, and error text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import java.util.List;

/**
 * Contract of the house/month filter of the property fee list.
 */
public interface IPayForPropertyFilterPopwinView {
    void update(List<HouseMonPaymentListBean> list);
    /**
     * The flag lets a caller run a request without showing a dialog.
     */
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
    void showErrmsg(String err);
}
