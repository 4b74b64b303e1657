package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract whose only call sets up the door card list's refresh view.
 */
public interface IMyDoorCardPresenter {

    void initXrfreshView(XRefreshView xRefreshView);
}
