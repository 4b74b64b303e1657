/*
 * Declares two void operations, each loading a detail by a single string id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IMyReceiverPresenter {
    void loadNoticeDetail(String noticeId);

    void loadLeaseDetail(String audioId);
}
