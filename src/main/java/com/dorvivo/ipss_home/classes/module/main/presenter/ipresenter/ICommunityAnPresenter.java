package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ICommunityAnPresenter {

    /**
     * Loads announcements for one community.
     */
    void loadData(String communityId);

    void loadTabData();
    void initXrfreshView(XRefreshView xRefreshView);
}
