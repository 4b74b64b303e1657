package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the house screen: room data, house list and refresh view setup.
 */
public interface IMyHousePresenter {

    void getRoomData();

    void getHouselist();

    void initXrfreshView(XRefreshView xRefreshView);
}
