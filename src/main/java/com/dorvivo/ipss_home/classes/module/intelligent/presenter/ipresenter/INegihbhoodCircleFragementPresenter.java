/*
 * Presenter contract for the neighbourhood circle fragment: it binds a RefreshLayout and loads
 * topic categories, prices and neighbour categories.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface INegihbhoodCircleFragementPresenter {

    /**
     * 方法描述：初始化RefreshLayout
     */
    void initRefreshView(RefreshLayout mRefreshLayout);

    /**
     * None of the loading methods take a community id, so it is supplied here.
     */
    void setCommunityId(String communityId);;
    /**
     * 方法描述：获取全部主题
     */

    void getTopicCategory();

    /**
     * 方法描述：获取全部价格
     */
    void getPriceList(String categoryId);


    /**
     * 方法描述：获取社区邻居分类
     */
    void getCircleNeighborCategory();

}
