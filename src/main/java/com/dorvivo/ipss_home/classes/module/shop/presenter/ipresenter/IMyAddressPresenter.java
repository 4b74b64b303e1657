/*
 * Declares one call that hands the presenter the address list's XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the address list.
 */
public interface IMyAddressPresenter {
    void initXrfreshView(XRefreshView view);
}
