/*
 * Callbacks for the invoice list screen: toast messages, the start and end of a request, and the
 * list handed back after each load.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;

import java.util.ArrayList;

/**
 * Invoice list view; showEmptyView receives the loaded list for the empty state.
 */
public interface IInvoiceListActivityView {
    void showMessage(String mession);

    void onRequestStart(boolean isShowDilalog);

    void onRequestEnd();

    void showEmptyView(ArrayList<InvoiceBean> invoiceBeans);
}
