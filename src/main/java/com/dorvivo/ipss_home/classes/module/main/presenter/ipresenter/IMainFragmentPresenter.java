/*
 * Declares seven void operations, each taking at most one argument. Of these, only parkingEnable
 * and indexData take string ids.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IMainFragmentPresenter {
    /**
     * 查询用户信息
     */
    void getPersonInfo();

    /**
     * 查询用户是否有可用车位
     */
    void parkingEnable(String houseId);

    /**
     * 查询用户是否有公告新消息
     */
    void hasNews();

    void indexData(String communityId);

    /**
     * Takes the smartrefresh RefreshLayout type, not the XRefreshView used by several other
     * interfaces here.
     */
    void initXrfreshView(RefreshLayout xRefreshView);

    /**
     * 获取用户所有小区信息
     */
    void getCommunityList();

    /**
     * 检测是否物业绑定
     */
    void checkBind();
}
