package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the user service validation screen, including its pull-to-refresh list.
 */
public interface IUserServiceValidatePresenter {
    void init(String id);

    void getCommunityLastApply(String applyName);

    void getHouseList();

    void initXrfreshView(XRefreshView xRefreshView);

    void getPhone(String applyName);

    void getHouseLastApplyById(String id);

    void getLastApply(String applyName);
}
