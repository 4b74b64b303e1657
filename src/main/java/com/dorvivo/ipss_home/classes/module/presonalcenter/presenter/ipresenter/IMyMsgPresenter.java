/*
 * loadData takes a businessType, and read takes a code. Each of the three detail loaders takes an
 * id and opens a different kind of target.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the messages of one type, marking them read and opening their targets.
 */
public interface IMyMsgPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void loadData(String businessType);

    void read(String code);

    void loadDataDetail(String noticeId);

    void loadLeaseDetail(String id);

    void loadDetail(String id);
}
