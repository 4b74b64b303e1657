/*
 * Runs a community topic feed screen: it fetches topic categories and pages of topics, renders
 * each topic as an inflated row inside the supplied LinearLayout, and handles like, comment, share
 * and report actions from those rows. Each request is built by getParameter with a numeric id, and
 * the matching response comes back through onCall or onFalue carrying that same id. The last page
 * number, category and community are kept in fields so that load-more can ask for the next page
 * with the same filters. Loaded topics build up in data_list, and the whole list is redrawn after
 * every page arrives. The login prompt, comment dialog and report dialog are cached in fields and
 * set back to null when they are dismissed, so the next request builds a new one.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.message.RefreshTopicData;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.ShareUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Needs a context that is a BaseActivity, because isLogin casts to it, and an Activity, because
 * sharing and image preview cast to it; any other Context throws ClassCastException at those
 * points.
 */
public class TopicFragementPresenter extends BasePresenterCompl implements ITopicFragementPresenter  {
    /**
     * Used to inflate rows, start activities, size dialogs and check login, so it must stay a live
     * BaseActivity for as long as this presenter is in use.
     */
    private Context context;
    /**
     * initData clears this container and refills it with one inflated row per topic.
     */
    private LinearLayout content;
    private ITopicFragementView iTopicFragementView;
    /**
     * Stays null until initXrfreshView runs, which is why every callback checks it for null before
     * finishing the refresh or load-more animation.
     */
    RefreshLayout mRefreshLayout;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";//获取所有话题分类接口

    /**
     * Posted with the body fields cur, size, categoryId and communityId that getTopicList adds.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICLIST_URL = "/comm/topicApp/applist";//获取话题列表

    /**
     * Sent by getTopicZan; a successful response reloads both the list and the categories.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";//点赞话题

    /**
     * Sent by getJubao from the report dialog; a successful response closes that dialog.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";//举报

    /**
     * Sent by sendPushComment; a successful response closes the comment dialog and reloads the
     * feed.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";//添加评论


    /**
     * Login prompt created once by showDialog; both of its buttons cancel it and set this field
     * back to null.
     */
    private Dialog dialog;
    /**
     * Page number of the most recent list request, starting at 1. In onCall a page-1 result
     * replaces the list and any later page is appended; load-more increments it before sending,
     * and onFalue decrements it again on failure.
     */
    private int cur = 1;
    /**
     * updateDataSet replaces this reference with the caller's list object, so later addAll calls
     * append to that same list.
     */
    private ArrayList<TopicBean.TopicList> data_list = new ArrayList<>();
    private Dialog showCommentDialog;
    private Dialog showJuBaoDialog;
    /**
     * Saved by getTopicList so that load-more can repeat the last category and community filters.
     */
    private String categoryId;
    private String communityId;

    public TopicFragementPresenter(ITopicFragementView iTopicFragementView, Context context, LinearLayout content) {
        this.iTopicFragementView = iTopicFragementView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean data) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * 获取所有话题分类接口
     */
    @Override
    public void getPushTopicCategory() {

        Parameter parameter = getParameter(1000, this);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取话题列表
     *
     * @param categoryId  分类ID
     */
    @Override
    public void getTopicList(int currentPage, String categoryId, String communityId) {

        // These are stored before the request is sent because onCall reads cur when the response
        // arrives to choose between replace and append, and load-more reuses all three values.
        this.cur = currentPage;
        this.categoryId = categoryId;
        this.communityId = communityId;

        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("cur", currentPage + "");
        // Page size is fixed at 10 items per request.
        parameter.addBodyParameter("size", "10");
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 点赞话题
     *
     * @param topicId 话题主键
     */
    private void getTopicZan(String topicId) {

        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 举报
     *
     * @param targetId    目标id
     * @param targetType  目标类型
     * @param contentText 内容描述
     */
    private void getJubao(String targetId, String targetType, String contentText) {

        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", targetId);
        parameter.addBodyParameter("targetType", targetType);
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 发表评论
     *
     * @param topicId     帖子id
     * @param contentText 评论内容
     */
    private void sendPushComment(String topicId, String contentText) {

        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The comment title is always sent empty; only the body text comes from the user.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }


    /**
     * 初始化
     */
    @Override
    public void initXrfreshView(RefreshLayout refreshLayout) {
        // Call this before any list loading so the refresh and load-more callbacks are attached
        // and mRefreshLayout is no longer null.
        mRefreshLayout = refreshLayout;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新
                iTopicFragementView.refreshTopicList();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is incremented before the request. For example, cur 2 becomes 3 and
                // page 3 is requested; if that request fails, onFalue brings cur back to 2 so the
                // next load-more retries page 3.
                cur++;
                getTopicList(cur, categoryId, communityId);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        // Calls the base handler first, then chooses a branch by the id the request was created
        // with.
        super.onCall(data);

        if (data.getId() == 1000) {//获取所有话题分类接口
            // For these actions the response bean is the raw JSON text, which Gson parses here.
            String json = (String) data.getBean();
            if (!StringUtil.isEmpty(json)) {
                // The anonymous TypeToken subclass captures the generic type
                // ArrayList<TopicTypeBean>, which Gson needs in order to build typed elements
                // rather than maps.
                Type type = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                ArrayList<TopicTypeBean> topicTypeBeans = new Gson().fromJson(json, type);
                iTopicFragementView.fillData(topicTypeBeans);
            }
        } else if (data.getId() == 1001) {//获取话题列表
            String json = (String) data.getBean();
            if (!StringUtil.isEmpty(json)) {
                Type type = new TypeToken<TopicBean>() {
                }.getType();
                TopicBean itemBeans = new Gson().fromJson(json, type);
                if (itemBeans != null) {
                    if (itemBeans.getList() != null) {
                        // cur is read when the response arrives: 1 means a fresh load, so the
                        // rendered list is replaced; 2 or more means load-more, so the new items
                        // are appended to what is already shown.
                        if (cur == 1) {
                            updateDataSet(itemBeans.getList());
                        } else {
                            addAll(itemBeans.getList());
                        }

                    } else {
                        // A response without a list resets the page counter, so after a null list
                        // for page 4 the next load-more asks for page 2.
                        cur = 1;
                    }

                }

            }
        } else if (data.getId() == 1004) {//添加评论
            // The dialog is dismissed and the field set to null so that showCommentDialog builds a
            // new, empty dialog next time.
            if (showCommentDialog != null) {
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            iTopicFragementView.showErroeMsg("评论成功");
            // After a comment both the categories and the list are requested again so the new
            // comment count appears.
            getPushTopicCategory();//获取所有话题分类接口
            iTopicFragementView.refreshTopicList();//刷新话题列表
        } else if (data.getId() == 1003) {//举报
            // The report dialog is dismissed and set to null only on success; if the request fails
            // it stays open with its text intact.
            if (showJuBaoDialog != null) {
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            iTopicFragementView.showErroeMsg("举报成功");
        } else if (data.getId() == 1002) {//点赞
            iTopicFragementView.refreshTopicList();//刷新话题列表
            getPushTopicCategory();//获取所有话题分类接口
            // The like success is also sent as a sticky EventBus event, so subscribers that
            // register later still receive the latest RefreshTopicData.
            EventBus.getDefault().postSticky(new RefreshTopicData(1));
        }


    }

    @Override
    public void onFalue(int actionId, ErrorBean data) {
        super.onFalue(actionId, data);
        // Only a failed list request for page 2 or higher rolls back the load-more increment; a
        // failed first page leaves cur at 1.
        if (actionId == 1001 && cur > 1) {
            cur--;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        // The server message is shown for every failure except a null error bean or error code 5.
        if (data != null && data.getErrorCode() != 5) {
            iTopicFragementView.showErroeMsg(data.getErrorMessage());
        }

    }

    @Override
    public void onBefore(int actionId) {
        super.onBefore(actionId);


    }

    @Override
    public void onAfter(int actionId) {
        super.onAfter(actionId);

        // Runs after each request ends, whatever its outcome, stopping the refresh animations and
        // telling the view that loading has finished.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        iTopicFragementView.onRequestEnd();
    }

    /**
     * Closes the login prompt and clears the field, so showDialog creates a new prompt the next
     * time login is needed.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
    /**
     * Closes the prompt first, then opens LoginActivity from the stored context.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    };

    /**
     * Keeps the passed list itself rather than a copy and redraws from it.
     */
    public void updateDataSet(ArrayList<TopicBean.TopicList> list) {
        data_list = list;
        initData(data_list);
    }

    /**
     * Appends to the accumulated list and then rebuilds every row, so each additional page redraws
     * all pages loaded so far.
     */
    public void addAll(List<TopicBean.TopicList> list) {
        this.data_list.addAll(list);
        initData(data_list);
    }

    /**
     * 初始化TopicBean.TopicList
     */
    private void initData(final ArrayList<TopicBean.TopicList> list) {
        // All existing rows are removed first, so calling this repeatedly never leaves duplicate
        // rows; the view is told whether the full list is empty before any rows are built.
        content.removeAllViews();
        iTopicFragementView.isNoData(list);

        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_main, null);
            CircleImageView circle_img = convertView.findViewById(R.id.circle_img);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            TextView tv_praise_num = convertView.findViewById(R.id.tv_praise_num);
            TextView tv_comment = convertView.findViewById(R.id.tv_comment);
            RecyclerView recyclerView = convertView.findViewById(R.id.recycler);
            LinearLayout ll_evaluate = convertView.findViewById(R.id.ll_evaluate);
            LinearLayout ll_praise = convertView.findViewById(R.id.ll_praise);
            ImageView ig_heart = convertView.findViewById(R.id.ig_heart);
            LinearLayout ll_share = convertView.findViewById(R.id.ll_share);
            LinearLayout ll_report = convertView.findViewById(R.id.ll_report);
            final LinearLayout layout = convertView.findViewById(R.id.ll_comment);

            // Declared final so that each row's click listeners capture that row's own topic.
            final TopicBean.TopicList bean = list.get(i);


            // The head icon serves as both the placeholder and the error image for the avatar.
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);//创建人头像
            tv_title.setText(bean.getTopicTitle());//话题标题
            tv_name.setText(bean.getCreatorFullName() + "  发布于  " + bean.getCreatedDate());//创建人 发布时间
            tv_content.setText(bean.getContentText());//内容
            // The image grid is filled, and made visible by addImage, only when the topic has at
            // least one image.
            if (bean.getImages() != null && bean.getImages().size() > 0) {//图片列表
                addImage(recyclerView, bean.getImages());
            }
            // The like count is written only when it is above zero; otherwise the text set in the
            // layout stays.
            if (bean.getGoodSum() > 0) {//点赞量
                tv_praise_num.setText(bean.getGoodSum() + "");
            }
            if (bean.isHasGood()) {
                ig_heart.setImageResource(R.drawable.topic_ico_heart_on);
            } else {
                ig_heart.setImageResource(R.drawable.topic_ico_heart);
            }
            // A comment count of zero shows the label 评论 instead of the number 0.
            if (bean.getCommentSum() == 0) {
                tv_comment.setText("评论");
            } else {
                tv_comment.setText(bean.getCommentSum() + "");
            }


            /**
             * 评论
             */
            ll_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a logged-in user, the comment button opens TopicDetailActivity with the
                    // topic id under the extra key "id"; otherwise the login prompt appears.
                    if (isLogin()) {//是否登录

                        Intent intent = new Intent(context, TopicDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    } else {
                        showDialog();//弹出提示框
                    }

                }
            });

            /**
             * 点赞
             */
            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Likes are sent only when logged in; the row is redrawn after the success
                    // response reloads the list, not immediately.
                    if (isLogin()) {//是否登录
                        getTopicZan(bean.getId());//点赞话题
                    } else {
                        showDialog();//弹出提示框
                    }

                }
            });

            /**
             * 分享
             */
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share thumbnail is the topic's first image, or the creator's avatar when
                    // the topic has no images; the context is cast to Activity for the share call.
                    if (isLogin()) {
                        ArrayList<String> imgPath = bean.getImages();
                        if (imgPath != null && imgPath.size() > 0) {
                            ShareUtil.getShareAction((Activity) context, bean.getTopicTitle(), imgPath.get(0), bean.getUrl(), bean.getContentText());
                        } else {
                            ShareUtil.getShareAction((Activity) context, bean.getTopicTitle(), bean.getCreatorImgSrc(), bean.getUrl(), bean.getContentText());
                        }
                    } else {
                        showDialog();//弹出提示框
                    }

                }
            });

            /**
             * 举报
             */
            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the report dialog bound to this topic's id.
                    if (isLogin()) {
                        showJubaoDialog(bean.getId());//弹出举报框
                    } else {
                        showDialog();//弹出提示框
                    }
                }
            });

            // Tapping the row itself opens the same detail screen as the comment button, but
            // without checking login.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            content.addView(convertView);

        }
    }

    /**
     * 评论列表
     */
    private void initComment(final LinearLayout ll_comment, final ArrayList<TopicBean.CommentBean> list) {
        // Clears the container first, then adds one inflated row per comment, in list order.
        ll_comment.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, null);

            CircleImageView circle_img = convertView.findViewById(R.id.circle_img);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);

            final TopicBean.CommentBean bean = list.get(i);

            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);//创建人头像
            tv_name.setText(bean.getCreatorFullName());//创建人
            tv_time.setText(bean.getCreatedDate());//创建时间
            tv_content.setText(bean.getContentText());//评论内容

            ll_comment.addView(convertView);

        }
    }

    /**
     * 添加图片
     */
    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        // Each image path is wrapped in a LocalMedia so that the grid adapter and PictureSelector
        // preview can use it.
        if (stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0, 0, ""));
            }
            // Constants.spanCount sets how many columns the grid has.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            GridAdapter adapter = new GridAdapter(context, "");
            adapter.setList(localMediaArrayList);
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Opens PictureSelector's full-screen preview at the tapped position over all
                    // of this topic's images.
                    if (stringArrayList.size() > 0) {
                        PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }

    /**
     * 评论弹出框
     */
    public void showCommentDialog(final String topicId) {
        // The layout is inflated on every call but used only when a new dialog has to be built.
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        // A dialog already stored in the field is shown again as it is; only the close button or a
        // successful comment sets the field back to null.
        if (showCommentDialog == null) {
            showCommentDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showCommentDialog.setContentView(layout, layoutParams);
            showCommentDialog.setCanceledOnTouchOutside(true);
            final EditText comment_content = showCommentDialog.findViewById(R.id.comment_content_edt);
            comment_content.setHint("请输入您的评论");
            ImageView close_iv = showCommentDialog.findViewById(R.id.close_iv);
            close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCommentDialog != null) {
                        showCommentDialog.dismiss();
                        showCommentDialog = null;
                    }
                }
            });
            Button comment_btn = showCommentDialog.findViewById(R.id.push_btn);

            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed, so text made only of spaces counts as empty and shows a
                    // toast instead of being sent.
                    String commentContent = comment_content.getText().toString().trim();
                    if (StringUtil.isEmpty(commentContent)) {
                        ToastUtil.show(context, "请输入评论内容");
                    } else {
                        sendPushComment(topicId, commentContent);//发表评论
                    }
                }
            });
            Window dialogWindow = showCommentDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // The width is 90% of the screen width; for example, on a 1080-pixel-wide screen the
            // dialog is 972 pixels wide.
            p.width = (int) (ScreenUtils.getScreenWidth( context) * 0.9); // 宽度设置为屏幕的0.9
            dialogWindow.setAttributes(p);
        }
        showCommentDialog.show();
    }

    /**
     * 举报弹出框
     */
    public void showJubaoDialog(final String topicId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        // A stored report dialog that is no longer showing, for example after an outside tap
        // closed it, is dropped, so a new dialog bound to the current topicId is built; only a
        // dialog that is still on screen is reused.
        if (showJuBaoDialog != null && !showJuBaoDialog.isShowing()) {
            showJuBaoDialog = null;
        }
        if (showJuBaoDialog == null) {
            showJuBaoDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(layout, layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);
            final EditText juBao_content = showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView prompt_tv = showJuBaoDialog.findViewById(R.id.prompt_tv);
            // Uses the same layout as the comment dialog, with the title and hint changed for
            // reporting.
            prompt_tv.setText("话题举报");
            ImageView close_iv = showJuBaoDialog.findViewById(R.id.close_iv);
            close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showJuBaoDialog != null) {
                        showJuBaoDialog.dismiss();
                        showJuBaoDialog = null;
                    }
                }
            });
            Button comment_btn = showJuBaoDialog.findViewById(R.id.push_btn);

            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String juBaoContent = juBao_content.getText().toString().trim();
                    if (StringUtil.isEmpty(juBaoContent)) {
                        ToastUtil.show(context, "请输入举报原因");
                    } else {
                        // Every report sent from this list uses the target type "0" together with
                        // the topic id.
                        getJubao(topicId, "0", juBaoContent);


                    }
                }
            });
            Window dialogWindow = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9); // 宽度设置为屏幕的0.9
            dialogWindow.setAttributes(p);
        }
        showJuBaoDialog.show();
    }

    private boolean isLogin() {
        // Being logged in means that the hosting BaseActivity's loadUserInfo returns a non-null
        // user.
        UserInfoBean bean = ((BaseActivity) context).loadUserInfo();
        if (bean != null) {//判断是否登陆了
            return true;
        } else {
            return false;
        }
    }


    private void showDialog() {
        // The prompt is created once and shown only if it is not already visible, so repeated taps
        // while it is open do not stack prompts.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录",
                    cancelClickListener, OkClickListener);

        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
