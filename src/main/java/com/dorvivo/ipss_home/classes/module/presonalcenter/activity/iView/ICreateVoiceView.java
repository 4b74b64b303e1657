/*
 * Callbacks for the invoice create and edit screen: messages, loading state, closing the screen,
 * and filling the form from an existing InvoiceBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;

/**
 * Create / edit invoice view.
 */
public interface ICreateVoiceView {
    void showMessage(String mession);

    void showErroeMsg(String err);

    void onRequestStart(boolean isShowDilalog);

    void onRequestEnd();

    void back();

    void initInvoice(InvoiceBean bean);

    void show(String msg);
}
