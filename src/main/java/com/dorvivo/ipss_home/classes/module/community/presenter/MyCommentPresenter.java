/*
 * Lists the user's own topic comments page by page and lets each one be deleted. Pull-to-refresh
 * resets to page 1 and load-more advances cur; both send request 1000. onCall then either replaces
 * or extends data_list and rebuilds every row in the content container from it. Deleting sends
 * request 1001 and, on success, reloads from page 1. onBefore and onAfter bracket every request
 * with the view's progress callbacks and stop the refresh view's animations.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyCommentView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushCommentListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyCommentPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyCommentPresenter extends BasePresenterCompl implements IMyCommentPresenter {
    private IMyCommentView iMyCommentView;
    private Context context;
    private LinearLayout content;
    private XRefreshView xRefreshView;

    /**
     * Request ids 1001 and 1000 link these paths to the getParameter calls and to the response
     * branches in onCall and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String delTopic = "/comm/topicApp/delComment"; //删除话题评论

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String myTopicList = "/comm/topicApp/appSelfComment"; //我的评论话题

    public MyCommentPresenter(IMyCommentView iMyCommentView, Context context, LinearLayout content) {
        this.iMyCommentView = iMyCommentView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    /**
     * Only an empty result on the first page shows the empty state; an empty later page keeps the
     * rows already shown.
     */
    @Override
    public void showEmptyView(int action) {
        if (cur == 1)
            iMyCommentView.is_no_data(null);
    }

    @Override
    public void deleteComment(String id) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // ids carries a single comment id here.
        parameter.addBodyParameter("ids", id); //帖子评论ID
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * cur is the 1-based page sent with each list request. In onCall it decides whether results
     * replace or extend data_list, which holds every loaded row across pages.
     */
    private int cur = 1;
    private ArrayList<MyPushCommentListBean.CommentBeanModel> data_list = new ArrayList<>();
    private void getCommentList() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Ten rows per page in descending order, so page 3 asks for rows 21 to 30.
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size", "10");
        parameter.addBodyParameter("order", "desc");
        OKHttpImple.getInstance().execute(parameter);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            cur = 1;
            getCommentList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Stays incremented when the page comes back empty; onFalue steps it back when the
            // request fails.
            cur++;
            getCommentList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * Must run before any request finishes, because onAfter stops the refresh view without
     * checking it. Auto load-more is off, so the next page loads only when the user pulls.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            String result = (String) response.getBean();
            if (!StringUtil.isEmpty(result)) {
                Gson gson = new Gson();
                Type type = new TypeToken<MyPushCommentListBean>(){}.getType();
                MyPushCommentListBean bean = gson.fromJson(result, type);
                // A non-empty page replaces the list on page 1 and is appended on later pages. An
                // empty page 1 shows the empty state.
                ArrayList<MyPushCommentListBean.CommentBeanModel> list = bean.getDatas();
                if (list != null && list.size() > 0) {
                    if (cur == 1)
                        updateData(list);
                    else {
                        loadMoreData(list);
                    }
                } else {
                    if (cur == 1)
                        iMyCommentView.is_no_data(null);
                }
            }
        } else if (response.getId() == 1001) {
            // A successful delete is announced through the error-message callback. The list then
            // restarts at page 1 so the removed row disappears and paging starts over.
            iMyCommentView.showErroeMsg("删除成功");
            cur = 1;
            getCommentList();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Undoes the failed page advance so the next load-more asks for the same page again; a
        // failed request for page 3 sets cur back to 2. Code 5, which the branch below treats as
        // empty data, keeps cur as it is.
        if (action == 1000 && cur > 1 && (errorBean == null || errorBean.getErrorCode() != 5))
            cur--;
        if (errorBean != null) {
            if (errorBean.getErrorCode() == 5) {
                //请求数据为空
            } else {
                iMyCommentView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iMyCommentView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both animations are stopped after every request, deletes included.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyCommentView.onRequestEnd();
    }

    private void updateData(final ArrayList<MyPushCommentListBean.CommentBeanModel> list) {
        data_list.clear();
        data_list.addAll(list);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyPushCommentListBean.CommentBeanModel> list) {
        data_list.addAll(list);
        initData(data_list);
    }

    /**
     * Rebuilds every row from the full list rather than adding only the new page, so after three
     * pages of 10, all 30 rows are inflated again. is_no_data gets the list so the view can toggle
     * its empty state.
     */
    private void initData(ArrayList<MyPushCommentListBean.CommentBeanModel> list) {
        content.removeAllViews();
        iMyCommentView.is_no_data(list);
        for (int i = 0; i<list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comment,null);

            TextView tv_name = convertView.findViewById(R.id.tv_name); //用户名
            TextView tv_del = convertView.findViewById(R.id.tv_del); //删除
            TextView tv_time = convertView.findViewById(R.id.tv_time); //时间
            TextView tv_comment = convertView.findViewById(R.id.tv_comment); //评论内容
            TextView tv_content = convertView.findViewById(R.id.tv_content); //原帖内容
            CircleImageView circle_img= convertView.findViewById(R.id.circle_img); //头像
            TextView tv_comment_num = convertView.findViewById(R.id.tv_comment_num); //评论数

            final MyPushCommentListBean.CommentBeanModel bean = list.get(i);
            tv_comment_num.setText(bean.getTopicCommentSum() + " 评论");
            tv_comment.setText("回复：" + bean.getContentText());
            tv_time.setText(bean.getCreatedDate());
            tv_name.setText(bean.getCreatorFullName());
            tv_content.setText("原贴：" + bean.getTopicText());
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);

            // Each row captures its own bean, so delete and open act on the comment and topic of
            // that row.
            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteComment(bean.getId());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the commented topic's id under the key "id", not
                    // the comment id.
                    bundle.putString("id",bean.getTopicId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            content.addView(convertView);
        }
    }
}
