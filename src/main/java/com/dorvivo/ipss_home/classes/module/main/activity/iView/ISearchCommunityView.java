/*
 * Community search contract: messages, result list, and request hooks with optional loading
 * dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.ArrayList;

public interface ISearchCommunityView {
    void showMessage(String show);

    void isNoData(ArrayList<CommunityBean> communityBeans);

    void onRequestStart(boolean showLoadingDailog);

    void onRequestEnd();//请求后事件

}
