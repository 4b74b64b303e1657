/*
 * Presenter contract for a topic detail screen: it loads a topic and its comments by id, binds an
 * XRefreshView, opens dialogs, posts a CommentBean and sends the getTopicZan request, all keyed by
 * a topic id string.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean.CommentBean;

public interface ITopicDetailPresenter {
    void getTopicDetail(String topicId);

    void setTopicId(String topicId);

    void getTopicCommentList(String topicId);

    void initXrfreshView(XRefreshView xrfreshView);

    void showCommentDialog(String topicId);

    void comment(CommentBean commentBean);

    void getTopicZan(String topicId);

    void showJubaoDialog(String topicId);
}
