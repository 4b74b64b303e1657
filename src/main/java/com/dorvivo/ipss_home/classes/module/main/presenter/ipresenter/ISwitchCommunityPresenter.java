/*
 * Declares three void operations: attaching an XRefreshView, fetching cities, and listing by city
 * id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ISwitchCommunityPresenter {
    void initXrfreshView(XRefreshView xrfreshView);

    void getCityList();

    void getList(String cityId);
}
