package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Presenter contract for the personal center fragment: a code dialog, the energy value, user info,
 * and setup of a SmartRefresh RefreshLayout.
 */
public interface IPresonalCenterFragementPresenter {

    void showCodeDialog();

    void getEnergyValue();

    void loadUserInfo();

    void initXrfreshView(RefreshLayout materialRefreshLayout);
}
