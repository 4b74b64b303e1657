/*
 * Presenter contract for a group's detail, joining and quitting, each keyed by group id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IgroupdetailPresenter {
    void getGroupDetail(String groupId);

    void joinGroup(String groupId);

    void quitGroup(String groupId);
}
