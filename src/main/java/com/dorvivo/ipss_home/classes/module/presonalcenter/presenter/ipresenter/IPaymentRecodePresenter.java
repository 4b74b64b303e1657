package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for payment records: refresh view setup and loading the records of a given
 * type.
 */
public interface IPaymentRecodePresenter {

    void initXrfreshView(XRefreshView xRefreshView);
    void loadData(String type);
}
