/*
 * Callbacks for a topic list fragment: error toast, network request start and end, an empty-data
 * check on topic entries, filling the category list, and a request to refresh the topic list.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.ArrayList;

public interface ITopicFragementView {
    /**
     * 显示错误消息
     */
    public void showErroeMsg(String err);

    /**
     * 开始网络请求
     */
    public void onRequestStart();

    /**
     * 结束网路请求
     */
    public void onRequestEnd();

    /**
     * 判断是否有数据
     */
    public void isNoData(ArrayList<TopicBean.TopicList> bean);

    /**
     * 填充列表
     */
    public void fillData(ArrayList<TopicTypeBean> bean);

    /**
     * 刷新话题列表
     */
    public void refreshTopicList();
}
