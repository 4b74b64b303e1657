/*
 * Community switch contract: messages, community list for the empty check, request hooks with
 * optional loading dialog, and city choices.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;

import java.util.ArrayList;

public interface ISwitchCommunityView {
    /**
     * 显示消息
     */
    void showMessage(String s);

    void isNoData(ArrayList<CommunityBean> communityBeans);
    /**
     * 请求数据
     */
    public void onRequestStart(boolean showLoadingDailog);

    public void onRequestEnd();  //请求后事件

    /**
     * City choices arrive as generic ItemBean entries rather than a dedicated type.
     */
    void fillCity(ArrayList<ItemBean> items);
}
