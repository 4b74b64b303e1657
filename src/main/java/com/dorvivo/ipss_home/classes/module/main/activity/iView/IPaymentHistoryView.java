/*
 * Callbacks for the parking payment history: messages, request start and end, and the loaded
 * records.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;
import java.util.ArrayList;

/**
 * Screen contract for the parking payment history.
 */
public interface IPaymentHistoryView {
    void showMessage(String msg);
    void onRequestStart();
    void onRequestEnd();
    /**
     * Receives the records themselves, so the screen decides emptiness from null or size.
     */
    void isNoData(ArrayList<PaymentHistoryBean> list);
}
