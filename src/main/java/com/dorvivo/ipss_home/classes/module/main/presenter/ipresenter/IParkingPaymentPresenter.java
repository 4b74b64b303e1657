/*
 * Binds a pull-to-refresh list, loads the history of entered plate codes, and checks the fee for
 * one code.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Plate history and fee check for temporary parking.
 */
public interface IParkingPaymentPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getCodeHistory();
    void checkCode(String code);
}
