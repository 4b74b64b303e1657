/*
 * Implemented by the screen that lists the user's comments. It receives an error message, the
 * start and end of each request, and the loaded comments through is_no_data.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.MyPushCommentListBean;

import java.util.ArrayList;

/**
 * View callbacks for the list of the user's own comments.
 */
public interface IMyCommentView {
    void is_no_data(ArrayList<MyPushCommentListBean.CommentBeanModel> ts);
    void showErroeMsg(String msg);
    void onRequestStart();
    void onRequestEnd();
}
