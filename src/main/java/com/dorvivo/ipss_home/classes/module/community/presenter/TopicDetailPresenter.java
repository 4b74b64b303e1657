/*
 * Drives a topic detail screen: it loads the topic's details and its comments page by page over
 * HTTP, draws the comments as rows inside a LinearLayout, and handles likes, reports, new comments
 * and replies through dialogs. Each request is built from an integer id that matches the @Id on
 * one of the URL fields, and the same id comes back to onCall, onFalue, onBefore and onAfter,
 * which branch on it. The requests and callbacks share topicId, the page counter cur, the
 * accumulated comment list and the two dialog references. onAfter uses xRefreshView, so
 * initXrfreshView has to run before the first request finishes. After a like, comment or reply
 * succeeds, the topic detail is fetched again and a sticky RefreshTopicData event is posted.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.message.RefreshTopicData;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicDetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean.CommentBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicDetailPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TopicDetailPresenter extends BasePresenterCompl implements ITopicDetailPresenter {

    /**
     * 话题详情
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String TOPIC_DETAIL_URL = "/comm/topicApp/topicDetail";
    /**
     * 评论列表
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String mTopicCommentList = "/comm/topicApp/appCommentList";
    /**
     * 点赞
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";
    /**
     * 举报
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";
    /**
     * 推送评论
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";

    /**
     * 回复评论
     **/
    @Filter(MJFilter.class)
    @HttpRespon
    @com.cn.org.cyberwayframework2_0.classes.annotations.Id(2000079)
    @Method(AppBaseConfig.Method.POST)
    private String comment = "/comm/topicApp/userCommentsave";

    private ITopicDetailView iTopicDetailView;
    /**
     * Container that initComment clears and refills with one inflated row per comment.
     */
    private LinearLayout content;
    /**
     * Also cast to TopicDetailActivity when a comment row is clicked, so it must be that activity
     * for row clicks to work.
     */
    private Context context;
    /**
     * Each field is non-null only while a dialog built here is held; close, send and success
     * handlers set it back to null so the next open builds a fresh dialog.
     */
    private Dialog showCommentDialog, showJuBaoDialog;
    /**
     * Set by getTopicDetail or setTopicId; the listeners and response handlers reuse it to fetch
     * the topic again.
     */
    private String topicId;
    /**
     * Comments shown so far: a page-1 response replaces it and later pages are appended to it.
     */
    private ArrayList<CommentBean> data_list = new ArrayList<>();
    /**
     * One-based page number sent as "cur". Refresh and a posted comment reset it to 1, load-more
     * raises it, and a failed page request above 1 lowers it again.
     */
    private int cur = 1;//页数
    private XRefreshView xRefreshView;
    /**
     * Both pull gestures fetch the topic detail again along with a comment page. For example,
     * loading more while on page 2 sets cur to 3 and requests page 3 with size 10.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            cur = 1;
            getTopicCommentList(topicId);
            getTopicDetail(topicId);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            cur++;
            getTopicCommentList(topicId);
            getTopicDetail(topicId);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }

    };

    public TopicDetailPresenter(ITopicDetailView iTopicDetailView, Context context, LinearLayout content) {
        this.iTopicDetailView = iTopicDetailView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * 获取话题详情
     */
    @Override
    public void getTopicDetail(String topicId) {
        // Stored first so that later responses (like, comment, reply) can fetch this same topic
        // again.
        this.topicId = topicId;
        // Id 1000 matches the @Id on the detail URL field, and onCall's detail branch checks for
        // the same id.
        Parameter parameter = this.getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("tid", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取话题评论信息
     *
     * @param topicId
     */
    @Override
    public void getTopicCommentList(String topicId) {
        // The topicId field is not updated here; only the argument is sent.
        Parameter parameter = this.getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The page index comes from the shared field, so callers set cur before they call this.
        parameter.addBodyParameter("cur", cur + "");
        // The page size is fixed at 10 rows per request.
        parameter.addBodyParameter("size", "10");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 话题点赞
     *
     * @param topicId
     */
    @Override
    public void getTopicZan(String topicId) {
        // On success, onCall fetches the detail again and posts RefreshTopicData(1).
        Parameter parameter = this.getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 话题举报
     *
     * @param targetId
     * @param targetType
     * @param contentText
     */
    private void getJubao(String targetId, String targetType, String contentText) {
        // showJubaoDialog always passes "0" as targetType. On success, onCall closes the report
        // dialog.
        Parameter parameter = this.getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", targetId);
        parameter.addBodyParameter("targetType", targetType);
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 推送评论
     *
     * @param topicId
     * @param contentText
     */
    private void sendPushComment(String topicId, String contentText) {
        Parameter parameter = this.getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The title is always sent empty; only the body text comes from the user.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Pull-down refresh and pull-up load-more are both enabled. With auto load-more off, a new
        // page is requested only by an explicit pull-up.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        // Branches on the request id that getParameter was given; ids not listed here get only the
        // base class handling.
        super.onCall(onCall);
        // Reply response. The body is parsed as JSON and a non-empty successMsg is shown. Any
        // parse error is swallowed, so the detail is still fetched again and the event is still
        // posted. The comment list is not reloaded in this branch.
        if (onCall.getId() == 2000079) {
            try {
                if (!StringUtil.getInstance().isEmpty(onCall.getBean().toString())) {
                    JSONObject jsonObject = new JSONObject(onCall.getBean().toString());
                    if (!com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(jsonObject.optString("successMsg"))) {
                        iTopicDetailView.showErroeMsg(jsonObject.optString("successMsg"));
                    }
                }
            } catch (Exception e) {
            }
            getTopicDetail(topicId);
            EventBus.getDefault().postSticky(new RefreshTopicData(2));
        } else if (onCall.getId() == 1001) {
            String str = (String) onCall.getBean();
            if (!com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(str)) {
                Type myTopicBeanType = new TypeToken<ArrayList<CommentBean>>() {
                }.getType();
                ArrayList<CommentBean> list = new Gson().fromJson(str, myTopicBeanType);
                if (list != null && list.size() > 0) {
                    if (cur == 1) {
                        updateData(list);

                    } else {
                        addData(list);
                    }
                }
            } else {
                content.removeAllViews();
            }
        } else if (onCall.getId() == 1002) {//点赞
            getTopicDetail(topicId);
            EventBus.getDefault().postSticky(new RefreshTopicData(1));
        } else if (onCall.getId() == 1003) {//举报
            // Clearing the reference makes the next showJubaoDialog build a new, empty dialog
            // instead of reshowing the old text.
            if (showJuBaoDialog != null) {
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            iTopicDetailView.showErroeMsg("举报成功");
        } else if (onCall.getId() == 1004) {
            if (showCommentDialog != null) {
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            // The response body is shown as the message, whatever it contains.
            iTopicDetailView.showErroeMsg("" + onCall.getBean());
            // Going back to page 1 makes the comment response replace data_list, so the list
            // restarts from the first page, which the server returned, rather than appending to
            // the old pages.
            cur = 1;
            getTopicDetail(topicId);
            getTopicCommentList(topicId);
            EventBus.getDefault().postSticky(new RefreshTopicData(2));
        } else if (onCall.getId() == 1000) {
            // The topic detail is handed to the view only if Gson produces a non-null bean from a
            // non-empty body.
            String str = (String) onCall.getBean();
            if (!com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(str)) {
                Type myTopicBeanType = new TypeToken<TopicDetailBean>() {
                }.getType();
                TopicDetailBean bean = new Gson().fromJson(str, myTopicBeanType);
                if (bean != null) {
                    iTopicDetailView.initData(bean);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Rolls back a failed load-more so the next pull asks for the same page again. For
        // example, cur goes from 2 to 3, the request fails, and cur returns to 2. Page 1 is never
        // lowered.
        if (action == 1001 && cur > 1) {
            cur--;
        }
        // A failed post-comment request always shows its message. For other requests a message is
        // shown only when errorBean is non-null and its code is not 5.
        if (action == 1004) {
            iTopicDetailView.showErroeMsg(errorBean.getErrorMessage());
        } else {
            if (errorBean != null) {
                if (errorBean.getErrorCode() != 5) {
                    iTopicDetailView.showErroeMsg(errorBean.getErrorMessage());
                }
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only the detail request starts the view's request indicator, while onAfter ends it after
        // every request.
        if (action == 1000) {//只在详情页显示拦截框
            iTopicDetailView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both indicators are stopped after every request, because the callback does not know
        // which gesture, if any, started it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iTopicDetailView.onRequestEnd();
    }

    public void updateData(ArrayList<CommentBean> list) {
        // Keeps the list instance that Gson produced, so addData appends to it later.
        this.data_list = list;
        initComment(data_list);
    }

    public void addData(ArrayList<CommentBean> list) {
        // The whole list is redrawn, not just the new rows.
        this.data_list.addAll(list);
        initComment(data_list);
    }

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * 动态生成评论内容
     *
     * @param list
     */
    private void initComment(ArrayList<CommentBean> list) {
        // Rebuilds every row from scratch, so the cost grows with the total number of loaded
        // comments on each page.
        content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, null);
            CircleImageView circle_img = (CircleImageView) convertView.findViewById(R.id.circle_img);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            CommentBean bean = list.get(i);
            // Both the placeholder and the error image are the default head icon.
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head,
                    R.drawable.comm_ico_head);
            tv_name.setText(bean.getCreatorFullName());
            tv_time.setText(bean.getCreatedDate());
            tv_content.setText(bean.getContentText());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works on the user info that the activity currently holds. If that info or
                    // its name is missing, the click does nothing.
                    ValidatePersonInfo validatePersonInfo = ((TopicDetailActivity) context).getUserInfoDetail();
                    if (validatePersonInfo != null && validatePersonInfo.getNameJson() != null) {
                        // Compares the row creator's display name with the user's own name. A
                        // match opens a plain new-comment dialog, and any other name opens a reply
                        // to that row's comment.
                        if (bean.getCreatorFullName().equals(validatePersonInfo.getNameJson().getName())) {//自己
                            comment(null);
                        } else {
                            comment(bean);
                        }
                    }

                }
            });
            content.addView(convertView);
        }

    }

    /**
     * 发送评论
     *
     * @param comment
     */
    @Override
    public void comment(CommentBean comment) {
        // Builds a new dialog on every call and overwrites showCommentDialog, whether or not one
        // was stored there.
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment, null);
        showCommentDialog = new Dialog(context, R.style.user_define_dialog);


        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        showCommentDialog.setContentView(layout, layoutParams);
        showCommentDialog.setCanceledOnTouchOutside(true);

        final EditText comment_content = (EditText) showCommentDialog
                .findViewById(R.id.comment_content_edt);
        // A null argument means a new top-level comment, and a non-null one means a reply to that
        // comment.
        if (comment == null) {
            comment_content.setHint("请输入您的评论");
        } else {
            comment_content.setHint("回复" + comment.getCreatorFullName() + "的评论");
        }
        ImageView close_iv = (ImageView) showCommentDialog
                .findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showCommentDialog != null) {
                    comment_content.setText("");
                    showCommentDialog.dismiss();
                    showCommentDialog = null;
                }
            }
        });

        Button comment_btn = (Button) showCommentDialog
                .findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = comment_content.getText().toString().trim();
                if (com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(commentContent)) {
                    ToastUtil.show(context, "请输入评论内容");

                } else {
                    // Like the close button, sending dismisses the dialog and clears the
                    // reference, so the next dialog is built fresh.
                    if (showCommentDialog != null && showCommentDialog.isShowing()) {
                        comment_content.setText("");
                        showCommentDialog.dismiss();
                    }
                    showCommentDialog = null;
                    // A reply sends the comment's id through the reply endpoint, and a new comment
                    // goes through the post-comment endpoint. Each success branch in onCall then
                    // refreshes the topic.
                    if (comment != null) {
                        sendComment(topicId, comment.getId(), commentContent);
                    } else {
                        sendPushComment(topicId, commentContent);
                    }
                }
            }
        });

        // The dialog window for setting position parameters.
        Window dialogWindow = showCommentDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Clearing dimming leaves the screen behind the sheet undimmed, and the window spans the
        // full screen width at the bottom.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        p.width = ScreenUtils.getScreenWidth(context) * 1;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        showCommentDialog.show();
    }

    /**
     * Id 2000079 routes the response to onCall's reply branch.
     */
    private void sendComment(String topicId, String replyToCommentId, String content) {
        Parameter parameter = this.getParameter(2000079, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        parameter.addBodyParameter("contentText", content);
        // replyToCommentId is sent only when it is non-empty, so a comment without an id is posted
        // without a reply target.
        if (!com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(replyToCommentId)) {
            parameter.addBodyParameter("replyToCommentId", replyToCommentId);
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showCommentDialog(final String topicId) {

        // Inflated on every call but attached only when a new dialog is built. Because the field
        // is shared with comment(), a dialog still stored from there is shown instead.
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        if (showCommentDialog == null) {
            showCommentDialog = new Dialog(context, R.style.user_define_dialog);


            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showCommentDialog.setContentView(layout, layoutParams);
            showCommentDialog.setCanceledOnTouchOutside(true);

            final EditText comment_content = (EditText) showCommentDialog
                    .findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView close_iv = (ImageView) showCommentDialog
                    .findViewById(R.id.close_iv);
            close_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (showCommentDialog != null) {
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });

            Button comment_btn = (Button) showCommentDialog
                    .findViewById(R.id.push_btn);
            // Sending does not close this dialog. It closes when the post-comment success is
            // handled in onCall, and on failure it stays open with its text.
            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commentContent = comment_content.getText().toString().trim();
                    if (com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(commentContent)) {
                        ToastUtil.show(context, "请输入评论内容");

                    } else {
                        sendPushComment(topicId, commentContent);
                    }
                }
            });

            // The dialog window for setting position parameters.
            Window dialogWindow = showCommentDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Width is 90% of the screen, truncated. For example, a width of 1080 px gives 972 px.
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            dialogWindow.setAttributes(p);
        }
        showCommentDialog.show();
    }

    @Override
    public void showJubaoDialog(final String topicId) {
        // Reuses the comment dialog layout, with a new hint and title, and keeps it in its own
        // field so it does not collide with the comment dialog.
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        if (showJuBaoDialog == null) {
            showJuBaoDialog = new Dialog(context, R.style.user_define_dialog);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(layout, layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);

            final EditText juBao_content = (EditText) showJuBaoDialog
                    .findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView prompt_tv = (TextView) showJuBaoDialog.findViewById(R.id.prompt_tv);
            prompt_tv.setText("话题举报");
            ImageView close_iv = (ImageView) showJuBaoDialog
                    .findViewById(R.id.close_iv);
            close_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (showJuBaoDialog != null) {
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });

            Button comment_btn = (Button) showJuBaoDialog
                    .findViewById(R.id.push_btn);
            // An empty or blank reason only shows a toast. Otherwise the topic is reported, and
            // the dialog closes only when onCall handles the success.
            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String juBaoContent = juBao_content.getText().toString().trim();
                    if (com.dorvivo.ipss_home.classes.genneral.utils.StringUtil.isEmpty(juBaoContent)) {
                        ToastUtil.show(context, "请输入举报原因");
                    } else {
                        getJubao(topicId, "0", juBaoContent);
                    }
                }
            });

            // The dialog window for setting position parameters.
            Window dialogWindow = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            dialogWindow.setAttributes(p);
        }
        // A dialog that was cancelled by an outside touch keeps its reference, so it is shown
        // again with its earlier text.
        showJuBaoDialog.show();
    }
}
