package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ICommunityAnPresenter {

    /**
     * Loads the current community's announcements of one category.
     */
    void loadData(String noticeCategoryId);

    void loadTabData();
    void initXrfreshView(XRefreshView xRefreshView);
}
