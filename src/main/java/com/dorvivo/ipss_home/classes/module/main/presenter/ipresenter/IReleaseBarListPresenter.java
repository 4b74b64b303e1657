/*
 * Declares four void operations. initXrfreshView also takes a Context and a LinearLayout named
 * emptyLayout alongside the refresh view.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

public interface IReleaseBarListPresenter {
    void init(String title);

    void initXrfreshView(Context mContext, XRefreshView xRefreshView, LinearLayout emptyLayout);

    void getReleaseBar(String communityId, int page, int pageInex);

    void displayReleaseBar(String communityId, String title);
}
