/*
 * View contract for a list screen. Two empty-state hooks take the loaded lists, one of
 * MyMessageBean and one of CommunityAnBean, alongside an error message and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;

import java.util.ArrayList;
import java.util.List;

public interface ICategoryListView {
    void is_no_data(ArrayList<MyMessageBean> mNewBeanList); //无数据的视图

    void isEmptyView(List<CommunityAnBean> mAnnouncementList);

    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
