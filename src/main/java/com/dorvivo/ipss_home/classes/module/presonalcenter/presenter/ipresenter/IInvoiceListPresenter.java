/*
 * initXrfreshView takes the refresh view for the presenter to drive, and getInvoiceList takes no
 * filter.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the invoice list and its refresh view.
 */
public interface IInvoiceListPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void getInvoiceList();
}
