/*
 * Presenter contract for user validation: it starts with a community name, loads houses, the
 * latest applications and a community phone, and sets up an XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IUserServiceValidatePresenter {
    void init(String cName);

    void getCommunityLastApply(String communityId);

    void getHouseList();

    void initXrfreshView(XRefreshView xRefreshView);

    void getPhone(String communityId);

    void getHouseLastApplyById(String applyId);

    void getLastApply(String houseId);
}
