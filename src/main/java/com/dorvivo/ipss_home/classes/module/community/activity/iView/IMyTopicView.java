/*
 * Implemented by the screen that lists the user's topics. It receives an error message, the start
 * and end of each request, and the loaded topics through is_no_data.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;

import java.util.ArrayList;

/**
 * View callbacks for the list of the user's own topics.
 */
public interface IMyTopicView {
    void is_no_data(ArrayList<MyPushTopicListBean.MyTopicModel> ts);
    void showErroeMsg(String msg);
    void onRequestStart();
    void onRequestEnd();
}
