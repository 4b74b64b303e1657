/*
 * Drives a paged list of community topics. It posts list, like, report and comment requests
 * through OKHttpImple and receives each result in the inherited callbacks, which branch on the
 * same numeric ids. Each topic is rendered by inflating one row into the supplied LinearLayout.
 * Page state lives in cur, categoryId and communityId: getTopicList overwrites these on every
 * call, the pull-to-refresh listener reuses them, and onCall reads cur to decide whether a page
 * replaces or extends data_list. The view must call initXrfreshView before any request finishes,
 * because onAfter stops the refresh view for every action. Like and report need a logged-in user
 * from the host activity; otherwise they open a login prompt.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.main.activity.MoreTopicListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoreTopicListView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMoreTopicListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MoreTopicListPresenter extends BasePresenterCompl implements IMoreTopicListPresenter {
    /**
     * Ids 1000 to 1004 tie each annotated path to its response branch in onCall; all five are sent
     * as POST with MJFilter.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICLIST_URL = "/comm/topicApp/applist";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";

    public Context mContext;
    public IMoreTopicListView mIMoreTopicListView;
    private XRefreshView xRefreshView;
    private String categoryId;// 话题分类
    private String communityId;// 小区id
    /**
     * Starts at 1, and onFalue never lowers it below 1. onCall compares it with 1 to choose
     * between replacing and appending.
     */
    private int cur = 1;// 页码
    /**
     * Login prompt, built lazily in showDialog and cleared by either of its buttons.
     */
    private Dialog dialog;
    /**
     * Container that every topic row is inflated into; initData empties it before each rebuild.
     */
    private LinearLayout content;
    /**
     * Cached comment and report dialogs; null means the next show call builds a new one bound to
     * the tapped topic id.
     */
    private Dialog showCommentDialog,showJuBaoDialog;
    /**
     * All topics shown so far. After updateDataSet it is the same list object the parser returned,
     * which addAll then grows.
     */
    private ArrayList<TopicBean.TopicList> data_list = new ArrayList<>();

    public MoreTopicListPresenter(Context mContext, IMoreTopicListView mIMoreTopicListView,LinearLayout content) {
        this.mContext = mContext;
        this.mIMoreTopicListView = mIMoreTopicListView;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * 话题列表
     * @param cur
     * @param categoryId
     * @param communityId
     */
    @Override
    public void getTopicList(int cur, String categoryId, String communityId) {
        // Stores the page and filters before sending, so onCall, onFalue and the refresh listener
        // see this request's values. A reload with page 1 therefore also resets cur; for example,
        // cur 3 becomes 1 after a like.
        this.cur = cur;
        this.categoryId = categoryId;
        this.communityId = communityId;
        // No AddRequestHeader call here, unlike the like, report and comment requests.
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size","10");
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 点赞
     */
    private void getTopicZan(String topicId) {
        Parameter parameter = getParameter(1002, this);
        // Attaches the headers from AddRequestHeader, as the report and comment requests also do;
        // the topic id comes from the tapped row.
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 举报
     */
    private void getJubao(String targetId,String targetType,String contentText) {
        // showJubaoDialog passes the topic id as targetId and "0" as targetType.
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", targetId);
        parameter.addBodyParameter("targetType", targetType);
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 评论
     */
    private void sendPushComment(String topicId,String contentText) {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // commentTitle is always sent empty; only the body text comes from the dialog.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getPushTopicCategory() {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView, int cur, String categoryId, String communityId) {
        // Kept so onAfter can stop both the refresh and load-more animations when any request
        // ends.
        this.xRefreshView = xRefreshView;
        //设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        //设置是否可以自动加载更多
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        xRefreshView.setAutoRefresh(true);
        // Stored so onRefresh and onLoadMore can resend the list request with the same category
        // and community.
        this.cur = cur;
        this.categoryId = categoryId;
        this.communityId = communityId;
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Pull-to-refresh resets the page number to 1, so the list is replaced.
            getTopicList(1, categoryId, communityId);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // cur is incremented before the request; onFalue steps it back on failure, so the
            // next pull-up asks for that page again.
            cur++;
            getTopicList(cur, categoryId, communityId);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only the topic list request shows the view's loading state. Like, report and comment do
        // not, though onAfter ends it for every action.
        if(action == 1001){
            mIMoreTopicListView.onRequestStart();
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {// 话题分类
            // The bean is cast to String, so each branch treats it as raw JSON text. A null or
            // empty body leaves the view unchanged.
            String json = (String)onCall.getBean();
            if (!StringUtil.isEmpty(json)) {
                // Parsed as a JSON array of TopicTypeBean and handed to the view as is.
                Type pushTopicCategoryTypeToken = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                ArrayList<TopicTypeBean> pushTopicCategoryList = new Gson().fromJson(json,
                        pushTopicCategoryTypeToken);
                mIMoreTopicListView.fillData(pushTopicCategoryList);
            }
        } else if (onCall.getId() == 1001) {// 话题列表
            String json = (String)onCall.getBean();
            if (!StringUtil.isEmpty(json)) {
                Type topicBeanType = new TypeToken<TopicBean>() {
                }.getType();
                TopicBean bean = new Gson().fromJson(json, topicBeanType);
                // A body whose list is missing is ignored, keeping the rows already shown.
                if (bean != null && bean.getList() != null) {
                    // cur holds the page this response was requested for. Page 1 replaces
                    // data_list (for example after a pull-down); page 2 or later is appended, so
                    // page 3 adds up to 10 more rows.
                    if(cur == 1){
                        updateDataSet(bean.getList());
                    }else{
                        addAll(bean.getList());
                    }

                }
            }
        }else if (onCall.getId() == 1002) {// 点赞
            // A successful like reloads page 1, which replaces the list.
            getTopicList(1, categoryId, communityId);
        }else if (onCall.getId() == 1003) {// 举报
            // Clearing the cached report dialog on success means the next report builds a fresh
            // one bound to its own topic.
            if(showJuBaoDialog != null){
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            // The view's error message method also carries this success text.
            mIMoreTopicListView.showErroeMsg("举报成功");
        }else if (onCall.getId() == 1004) {//评论
            // Same cleanup as the report branch, so the next comment dialog binds the newly tapped
            // topic.
            if(showCommentDialog != null){
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            mIMoreTopicListView.showErroeMsg("评论成功");
            getPushTopicCategory();
            // A comment reloads page 1. getPushTopicCategory has an empty body, so
            // the call before this one does nothing.
            getTopicList(1, categoryId, communityId);
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs for every action, including like, report and comment, so xRefreshView must already
        // be set by initXrfreshView.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIMoreTopicListView.onRequestEnd();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only a failed list request rolls the page back, and never below 1. A load-more from page
        // 3 to 4 that fails leaves cur at 3; a failed page 1 leaves it at 1.
        if (action == 1001 && cur > 1) {
            cur--;
        }
        // A null errorBean shows nothing; any code other than 5 shows the server's message.
        if (errorBean != null) {
            if (errorBean.getErrorCode()== 5){// 错误码5不提示
            }else {
                mIMoreTopicListView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    private void initData(ArrayList<TopicBean.TopicList> list) {
        // Every call rebuilds all rows from scratch. After appending page 2, all 20 topics are
        // inflated again, not just the new 10.
        content.removeAllViews();
        // Lets the view switch its empty state from the full list; an empty list leaves content
        // with no rows.
        mIMoreTopicListView.isNoData(list);

        for (int i = 0; i < list.size(); i++){
            // Inflated with no parent, so the item root's own layout_ attributes are not applied;
            // addView later gives it default parameters.
            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_topic_main, null);
           CircleImageView circle_img = (CircleImageView)convertView.findViewById(R.id.circle_img);
           TextView tv_title = (TextView)convertView.findViewById(R.id.tv_title);
           TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
           TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
           TextView tv_praise_num = (TextView)convertView.findViewById(R.id.tv_praise_num);
            MyGridView gridView = (MyGridView)convertView.findViewById(R.id.gridview);
            RecyclerView recyclerView = (RecyclerView)convertView.findViewById(R.id.recycler);
            LinearLayout ll_evaluate = (LinearLayout)convertView.findViewById(R.id.ll_evaluate);
            LinearLayout ll_praise = (LinearLayout)convertView.findViewById(R.id.ll_praise);
            LinearLayout ll_share = (LinearLayout)convertView.findViewById(R.id.ll_share);
            LinearLayout ll_report = (LinearLayout)convertView.findViewById(R.id.ll_report);
            LinearLayout ll_comment = (LinearLayout)convertView.findViewById(R.id.ll_comment);

            // Final so the click listeners below capture this row's topic.
            final  TopicBean.TopicList bean = list.get(i);
            PicassoHelper.load(mContext, PicassoHelper.imgPath(bean.getCreatorImgSrc()),
                    circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);

            tv_title.setText(bean.getTopicTitle());
            tv_name.setText(bean.getCreatorFullName() +"  发布于  " + bean.getCreatedDate());
            tv_content.setText(bean.getContentText());

            // The image grid is filled only when the topic has images. Otherwise the RecyclerView
            // keeps the visibility set in the item layout.
            if(bean.getImages() != null && bean.getImages().size() > 0){
                addImage(recyclerView,bean.getImages());
            }

            // A count of zero leaves the layout's default text in place rather than showing 0.
            if(bean.getGoodSum() > 0){
                tv_praise_num.setText(bean.getGoodSum()+"");
            }

            ArrayList<TopicBean.CommentBean> commentBeanArrayList = bean.getComms();
            // Comment rows are built only when the topic carries comments.
            if(commentBeanArrayList != null && commentBeanArrayList.size() > 0 ){
                initComment(ll_comment,commentBeanArrayList);
            }

            // Commenting opens the dialog without a login check, unlike like and report below.
            ll_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommentDialog(bean.getId());
                }
            });

            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests get the login prompt instead of a request.
                    if(isLogin()){
                        getTopicZan(bean.getId());
                    }else{
                        showDialog();
                    }
                }
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> imgPath = bean.getImages();
                    if(imgPath != null){
                        imgPath.size();
                    }
                }
            });

            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLogin()){
                        showJubaoDialog(bean.getId());
                    }else{
                        showDialog();
                    }
                }
            });

            // Tapping anywhere else on the row opens the detail screen, passing the topic id under
            // the key "id".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }

    public void updateDataSet(ArrayList<TopicBean.TopicList> list) {
        // Takes the parsed list itself, not a copy, so later addAll calls grow that list.
        data_list = list;
        initData(data_list);
    }

    public void addAll(List<TopicBean.TopicList> list) {
        // Appends to whatever list data_list currently is, then redraws every row.
        data_list.addAll(list);
        initData(data_list);
    }

    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        // Null or empty input leaves the RecyclerView untouched.
        if(stringArrayList != null && stringArrayList.size() > 0){
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();

            for (int i = 0; i < stringArrayList.size(); i++){
                {
                  // Each URL is wrapped as a LocalMedia path, with the other constructor values
                  // set to 0, 0 and an empty string.
                  LocalMedia media = new LocalMedia(stringArrayList.get(i),0,0,"");
                  localMediaArrayList.add(media);
                }
            }

            // The number of columns comes from Constants.spanCount.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            final GridAdapter adapter = new GridAdapter(mContext,"");
            adapter.setList(localMediaArrayList);
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);

            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (stringArrayList.size() > 0) {
                        // Preview opens at the tapped position over the same LocalMedia list;
                        // mContext must be an Activity for this cast.
                        PictureSelector.create((Activity) mContext).themeStyle(R.style.picture_default_style).openExternalPreview(position, localMediaArrayList);
                    }
                }
            });

        }
    }

    private void initComment(LinearLayout ll_comment,ArrayList<TopicBean.CommentBean> list){
        // Clears the container, then adds one inflated row per comment in list order.
        ll_comment.removeAllViews();

        for (int i = 0; i < list.size(); i++){
            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_topic_comment, null);
            CircleImageView circle_img = (CircleImageView)convertView.findViewById(R.id.circle_img);
            TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);

            final TopicBean.CommentBean bean = list.get(i);
            PicassoHelper.load(mContext, PicassoHelper.imgPath(bean.getCreatorImgSrc()),
                    circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_name.setText(bean.getCreatorFullName());
            tv_time.setText(bean.getCreatedDate());
            tv_content.setText(bean.getContentText());

            ll_comment.addView(convertView);
        }

    }

    private boolean isLogin() {
        // Reads the user from the host screen, so mContext must be a MoreTopicListActivity; a null
        // user counts as logged out.
        UserInfoBean userInfoBean = ((MoreTopicListActivity)mContext).loadUserInfo();
        if (userInfoBean != null) {
            return true;
        } else {

            return false;
        }
    }

    private void showDialog() {
        // Built once and reused. Both buttons below cancel it and null the field, so the prompt
        // shown after that is a new dialog.
        if(dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(mContext, "温馨提示", "该功能仅对小区登录用户开放",
                    "取消", "立即登录", cancelClickListener, OkClickListener);
        }

        // Avoids calling show on a prompt that is already on screen, for example after a second
        // tap.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the prompt before starting LoginActivity; no login result is awaited here.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            Intent intent = new Intent(mContext,LoginActivity.class);
            mContext.startActivity(intent);
        }
    };

    public void showCommentDialog(final String topicId) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.topic_comment_dialog, null);
        // A cached dialog is shown again as is, with the topic id captured when it was built. The
        // close icon, a cancel and a successful comment all null the field, so the next tap binds
        // the new id.
        if(showCommentDialog == null){
            {
                showCommentDialog = new Dialog(mContext, R.style.user_define_dialog);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                showCommentDialog.setContentView(layout, layoutParams);
                showCommentDialog.setCanceledOnTouchOutside(true);
                // 取消后重新创建，避免下次沿用旧的话题id
                showCommentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        showCommentDialog = null;
                    }
                });
            }

            // Views are looked up through the dialog after setContentView, so they come from the
            // layout inflated above.
            final EditText comment_content = (EditText) showCommentDialog.findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView close_iv = (ImageView) showCommentDialog.findViewById(R.id.close_iv);
            // dismiss does not fire the cancel listener, so this handler clears the field itself.
            close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showCommentDialog != null){
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });

            Button comment_btn = (Button) showCommentDialog.findViewById(R.id.push_btn);
            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commentContent = comment_content.getText().toString().trim();
                    // Text that is empty after trimming only shows a toast; no request is sent and
                    // the dialog stays open.
                    if(StringUtil.isEmpty(commentContent)){
                        ToastUtil.show(mContext,"请输入评论内容");
                    }else{
                        // 评论
                        sendPushComment(topicId,commentContent);
                    }

                }
            });

            // 设置window属性
            Window dialogWindow = showCommentDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Width is 90% of the screen width, truncated to int; a 1080 px screen gives 972 px.
            p.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
            dialogWindow.setAttributes(p);
        }
        showCommentDialog.show();
    }

    public void showJubaoDialog(final String topicId){
        View layout = LayoutInflater.from(mContext).inflate(R.layout.topic_comment_dialog, null);
        if(showJuBaoDialog == null){
            {
                showJuBaoDialog = new Dialog(mContext, R.style.user_define_dialog);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                showJuBaoDialog.setContentView(layout, layoutParams);
                showJuBaoDialog.setCanceledOnTouchOutside(true);
                // 取消后重新创建，避免下次沿用旧的话题id
                showJuBaoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        showJuBaoDialog = null;
                    }
                });
            }

            // The report form reuses the comment dialog layout; the hint and the prompt title
            // change it into a report form.
            final EditText juBao_content = (EditText) showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView prompt_tv = (TextView)showJuBaoDialog.findViewById(R.id.prompt_tv);
            prompt_tv.setText("话题举报");
            ImageView close_iv = (ImageView) showJuBaoDialog.findViewById(R.id.close_iv);
            close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showJuBaoDialog != null){
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });

            Button comment_btn = (Button) showJuBaoDialog.findViewById(R.id.push_btn);
            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String juBaoContent = juBao_content.getText().toString().trim();
                    // Empty reasons are rejected the same way as empty comments.
                    if(StringUtil.isEmpty(juBaoContent)){
                        ToastUtil.show(mContext,"请输入举报原因");
                    }else{
                        // 举报
                        getJubao(topicId,"0",juBaoContent);
                    }

                }
            });

            // 设置window属性
            Window dialogWindow = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Same 90% width rule as the comment dialog.
            p.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
            dialogWindow.setAttributes(p);

        }

        // Shown whether newly built or cached; a cached one still reports the topic it was built
        // for.
        showJuBaoDialog.show();
    }

}
