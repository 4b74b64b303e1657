/*
 * Loads the parking payment records and binds the pull-to-refresh view for that list.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads the parking payment history.
 */
public interface IPaymentHistoryPresenter {
    void getPaymentHistory();
    void initXrfreshView(XRefreshView xRefreshView);
}
