/*
 * Presenter contract with void calls that take a community id for the entrance list, and entrance
 * plus user ids to open one.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IApplyEntranceGuardPresenter {
    void get_EntranceList(String communityId);
    void open_Entrance(String entranceId,String userId);
}
