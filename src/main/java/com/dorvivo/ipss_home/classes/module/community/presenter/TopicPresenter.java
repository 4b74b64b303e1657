/*
 * Drives a community topic screen: it loads topic categories and paged topic lists over HTTP,
 * builds each topic row by hand into a LinearLayout, and handles likes, comments, reports, sharing
 * and a login prompt. Each request is built with getParameter and a numeric id that matches the
 * @Id on one of the URL fields. Results come back through onCall, onFalue, onBefore and onAfter,
 * keyed by that same id. Paging state lives in cur, categoryId and communityId, which getTopicList
 * records so that load-more can repeat the query for the next page. initXrfreshView must run
 * before any request finishes, and the context must be a TopicActivity for the login checks to
 * work.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ShareUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TopicPresenter extends BasePresenterCompl implements ITopicPresenter {
    private ITopicView iTopicView;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";

    /**
     * Id 1001 is the paged topic list; its responses either replace or extend the rows, depending
     * on cur.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICLIST_URL = "/comm/topicApp/applist";

    /**
     * Id 1002 is the like request sent by getTopicZan; a success triggers a category reload.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";

    /**
     * Id 1003 is the report request sent by getJubao; a success closes the report dialog.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String TOPICJUBAO_URL = "/comm/topicApp/appreport";

    /**
     * Id 1004 is the comment request sent by sendPushComment; a success closes the comment dialog
     * and reloads categories.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";

    private Context context;
    /**
     * One-based page number of the topic list; page 1 replaces the shown rows and any later page
     * appends to them.
     */
    private int cur = 1;
    /**
     * After page 1 this holds the list object taken from that response, because updateDataSet
     * stores the reference and addAll then appends to the same list.
     */
    private ArrayList<TopicBean.TopicList> data_list = new ArrayList<>();
    /**
     * Container that initData empties and refills with one inflated row per topic.
     */
    private LinearLayout content;
    private String categoryId;
    private String communityId;
    private Dialog showCommentDialog;
    private Dialog showJuBaoDialog;
    /**
     * The comment dialog is built once, so its send button reads this field to reach the topic
     * chosen most recently.
     */
    private String commentTopicId;
    /**
     * Same role as commentTopicId, for the reused report dialog.
     */
    private String juBaoTopicId;
    /**
     * Login prompt, created lazily by showDialog and set back to null by either of its buttons.
     */
    private Dialog dialog;
    private XRefreshView xRefreshView;

    public TopicPresenter(ITopicView iTopicView, Context context, LinearLayout content) {
        this.iTopicView = iTopicView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getPushTopicCategory() {
        Parameter parameter = getParameter(1000, this);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getTopicList(int cur, String categoryId, String communityId) {
        // Stores the query so onLoadMore can repeat it and onCall can tell page 1 from later
        // pages; for example, cur 2 sends cur=2 with size=10, asking for topics 11 to 20.
        this.cur = cur;
        this.categoryId = categoryId;
        this.communityId = communityId;
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size", "10");
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);

    }



    private void  getTopicZan(String topicId){
        Parameter parameter = getParameter(1002, this);
        // Unlike the category and list requests, the like, report and comment requests add headers
        // through AddRequestHeader.
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        OKHttpImple.getInstance().execute(parameter);
    }


    private void  getJubao(String targetId,String targetType,String contentText){
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("targetId", targetId);
        parameter.addBodyParameter("targetType", targetType);
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    private void sendPushComment(String topicId, String contentText){
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("topicId", topicId);
        // The comment title is always sent empty; only the text typed into the dialog is filled
        // in.
        parameter.addBodyParameter("commentTitle", "");
        parameter.addBodyParameter("contentText", contentText);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // With auto load-more off, the next page is requested only when the user pulls up, through
        // onLoadMore.
        xRefreshView.setAutoLoadMore(false); //关闭自动加载更多
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh sends only the category request; this listener does not request the
            // topic list again.
            getPushTopicCategory();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page advances before the request is sent; onFalue steps it back if that
            // request fails.
            cur++;
            getTopicList(cur,categoryId, communityId);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        // The base class sees the response first; the branches below then dispatch on the request
        // id.
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            String str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(str)) {
                Type pushTopicCategoryTypeToken = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                // The category response is a JSON array, parsed into a list and handed to the view
                // as is.
                ArrayList<TopicTypeBean> pushTopicCategoryList = new Gson().fromJson(str, pushTopicCategoryTypeToken);
                iTopicView.fillData(pushTopicCategoryList);
            }
        } else if (onCall.getId() == 1001) {
            String str = (String) onCall.getBean();
            if(!StringUtil.isEmpty(str)){
                Type topicBeanType = new TypeToken<TopicBean>() {
                }.getType();
                TopicBean bean = new Gson().fromJson(str, topicBeanType);
                // A response without a list leaves the shown rows unchanged; otherwise, if cur is
                // 1, the rows are replaced, and if cur is 3, the new ten topics are added after
                // the first twenty.
                if (bean != null && bean.getList() != null){
                    if (cur == 1) {
                        updateDataSet(bean.getList());
                    } else {
                        addAll(bean.getList());
                    }
                }
            }
        } else if (onCall.getId() == 1004) {
            // The dialog field is cleared so that the next showCommentDialog builds a new dialog
            // with an empty text box.
            if (showCommentDialog != null) {
                showCommentDialog.dismiss();
                showCommentDialog = null;
            }
            iTopicView.showErroeMsg("评论成功");
            getPushTopicCategory();
        } else if (onCall.getId() == 1003) {
            // Cleared for the same reason as the comment dialog, so that the next report starts
            // from a new dialog.
            if (showJuBaoDialog != null) {
                showJuBaoDialog.dismiss();
                showJuBaoDialog = null;
            }
            iTopicView.showErroeMsg("举报成功");
        }else if (onCall.getId() == 1002) {
            // After a like, only the categories are requested again here.
            getPushTopicCategory();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Undoes the increment made in onLoadMore: cur 3 becomes 4 on pull-up, and if that request
        // fails it returns to 3. Page 1 is never decremented, so cur stays at least 1.
        if (action == 1001 && cur > 1) {
            cur--;
        }
        if (errorBean != null){
            // Errors with code 5 are not shown; every other error message goes to the view.
            if (errorBean.getErrorCode() != 5) {
                iTopicView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only the topic list request signals a start to the view; the other requests start
        // silently.
        if (action == 1001) {
            iTopicView.onRequestStart();
        }

    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs after every request id, not only the list, so the refresh header and footer stop
        // after a like or comment too. xRefreshView must already be set by initXrfreshView.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iTopicView.onRequestEnd();
    }

    public void updateDataSet(ArrayList<TopicBean.TopicList> list){
        // Keeps the caller's list itself, so later addAll calls append to that object.
        data_list = list;
        initData(data_list);
    }

    public void addAll(List<TopicBean.TopicList> list){
        data_list.addAll(list);
        initData(data_list);
    }

    /**
     * Rebuilds every row from scratch each time; after two pages of 10, appending the second page
     * inflates all 20 rows again, not just the new 10.
     */
    private void initData(ArrayList<TopicBean.TopicList> list){
        content.removeAllViews();
        /**
         * 根据有没有数据更新界面
         */
        iTopicView.isNoData(list);
        for (int i = 0; i < list.size(); i++){
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_main, null);
            CircleImageView circle_img = convertView.findViewById(R.id.circle_img);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            TextView tv_comment = convertView.findViewById(R.id.tv_comment);
            TextView tv_praise_num = convertView.findViewById(R.id.tv_praise_num);
            ImageView ig_heart = convertView.findViewById(R.id.ig_heart);
            MyGridView gridview = convertView.findViewById(R.id.gridview);
            RecyclerView recyclerView = convertView.findViewById(R.id.recycler);
            LinearLayout ll_evaluate = convertView.findViewById(R.id.ll_evaluate);
            LinearLayout ll_praise = convertView.findViewById(R.id.ll_praise);
            LinearLayout ll_share = convertView.findViewById(R.id.ll_share);
            LinearLayout ll_report = convertView.findViewById(R.id.ll_report);
            LinearLayout ll_comment = convertView.findViewById(R.id.ll_comment);
            // Made final so the click listeners below can capture the topic for this row.
            final TopicBean.TopicList bean = list.get(i);
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_title.setText(bean.getTopicTitle());
            tv_name.setText(bean.getCreatorFullName() + "  发布于  " + bean.getCreatedDate());
            tv_content.setText(bean.getContentText());
            // The image grid is filled only when the topic has at least one image.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                addImage(recyclerView, bean.getImages());
            }
            /**
             * 评论人数大于0是显示否则显示评论
             */
            if (bean.getCommentSum() > 0) {
                // A positive count replaces the label with the number in brackets; zero shows the
                // plain comment label.
                tv_comment.setText("（" + bean.getCommentSum() + ")");
            } else {
                tv_comment.setText("评论");
            }
            // With no likes the praise count is left as the layout provides it.
            if (bean.getGoodSum() > 0) {
                tv_praise_num.setText(" (" + bean.getGoodSum() + ")");
            }
            /**
             * 未点赞状态和已点赞状态
             */
            if (bean.isHasGood()) {
                ig_heart.setImageResource(R.drawable.topic_ico_heart_on);
            } else {
                ig_heart.setImageResource(R.drawable.topic_ico_heart);
            }
            ArrayList<TopicBean.CommentBean> commentBeanArrayList = bean.getComms();
            // Comment rows are added only when the topic carries comments.
            if (commentBeanArrayList != null && commentBeanArrayList.size() > 0) {
                initComment(ll_comment, commentBeanArrayList);
            }

            ll_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comment, like and report require a logged-in user; otherwise they show the
                    // login prompt instead of sending anything.
                    if (isLogin()) {
                        showCommentDialog(bean.getId());
                    } else {
                        showDialog();
                    }
                }
            });

            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        getTopicZan(bean.getId());
                    } else {
                        showDialog();
                    }
                }
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the first topic image if there is one, and falls back to the
                    // creator's avatar. The context must be an Activity for the cast.
                    ArrayList<String> imgPath = bean.getImages();
                    if(imgPath != null && imgPath.size() >0 ){
                        ShareUtil.getShareAction((Activity) context, bean.getTopicTitle(), imgPath.get(0), bean.getUrl(), bean.getContentText());
                    }else {
                        ShareUtil.getShareAction((Activity) context, bean.getTopicTitle(), bean.getCreatorImgSrc(), bean.getUrl(), bean.getContentText());
                    }
                }
            });

            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()) {
                        showJubaoDialog(bean.getId());
                    } else {
                        showDialog();
                    }
                }
            });

            // Tapping anywhere else on the row opens the detail screen, passing the topic id under
            // the key "id".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",bean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }

    /**
     * 添加评论
     * @param ll_comment
     * @param list
     */
    private void initComment (LinearLayout ll_comment, ArrayList<TopicBean.CommentBean> list) {
        // Cleared first so that repeated calls do not stack duplicate comment rows.
        ll_comment.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, null);
            CircleImageView circle_img = convertView.findViewById(R.id.circle_img);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            TopicBean.CommentBean bean = list.get(i);
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getCreatorImgSrc()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_name.setText(bean.getCreatorFullName());
            tv_time.setText(bean.getCreatedDate());
            tv_content.setText(bean.getContentText());
            ll_comment.addView(convertView);
        }
    }

    /**
     * 初始化照片
     */
    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        if (stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                // Only the path matters here; duration, type and mime fields are left at 0, 0 and
                // an empty string.
                localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0L, 0, ""));
            }
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            final GridAdapter adapter = new GridAdapter(context, "");
            adapter.setList(localMediaArrayList);
            // The select limit equals the image count, so the adapter treats the grid as full.
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (stringArrayList.size() > 0) {
                        // Opens the full-screen preview at the tapped position across all images
                        // of this topic. The context must be an Activity.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }

    /**
     * The dialog is built once and kept in the field until the close button or a successful
     * comment clears it. Its send button uses the topicId passed to the latest call.
     */
    public void showCommentDialog(final String topicId) {
        commentTopicId = topicId;
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        // Dismissing the dialog by tapping outside it keeps the field set, so the next call shows
        // the same dialog, with any text still typed in it.
        if (showCommentDialog == null) {
            showCommentDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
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
                    String commentContent = comment_content.getText().toString().trim();
                    if (StringUtil.isEmpty(commentContent)) {
                        ToastUtil.show(context, "请输入评论内容");
                    } else {
                        sendPushComment(commentTopicId, commentContent);
                    }
                }
            });
            Window dialogWindow = showCommentDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The dialog is 90% of the screen width; for example, a 1080 px wide screen gives 972
            // px.
            p.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9);
            dialogWindow.setAttributes(p);
        }
        showCommentDialog.show();
    }

    /**
     * Works like showCommentDialog on the same layout, with a changed hint and title. It is built
     * once and kept until closed or until a report succeeds, and its send button reads
     * juBaoTopicId.
     */
    public void showJubaoDialog(final String topicId) {
        juBaoTopicId = topicId;
        View layout = LayoutInflater.from(context).inflate(R.layout.topic_comment_dialog, null);
        if (showJuBaoDialog == null) {
            showJuBaoDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showJuBaoDialog.setContentView(layout, layoutParams);
            showJuBaoDialog.setCanceledOnTouchOutside(true);
            final EditText juBao_content = showJuBaoDialog.findViewById(R.id.comment_content_edt);
            juBao_content.setHint("请输入举报原因");
            TextView prompt_tv = showJuBaoDialog.findViewById(R.id.prompt_tv);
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
                        // The report is sent with targetType "0" and the topic chosen most
                        // recently as its target.
                        getJubao(juBaoTopicId, "0", juBaoContent);
                    }
                }
            });
            Window dialogWindow = showJuBaoDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9);
            dialogWindow.setAttributes(p);
        }
        showJuBaoDialog.show();
    }

    /**
     * 是否是已经登陆的用户
     * @return
     */
    private boolean isLogin() {
        // The cast requires the presenter to be created with a TopicActivity context; a null user
        // counts as not logged in.
        UserInfoBean userInfoBean = ((TopicActivity) context).loadUserInfo();
        if(userInfoBean == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the prompt only once and shows it only if it is not already visible, so repeated taps
     * do not stack prompts.
     */
    private void showDialog(){
        if(dialog == null){
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context,"温馨提示","该功能仅对小区登录用户开放","取消","立即登录",cancelClickListener,OkClickListener);
        }
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Cancelling sets the field to null, so the next showDialog builds a new prompt.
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
     * Closes the prompt like the cancel button, then opens the login screen.
     */
    View.OnClickListener OkClickListener =  new View.OnClickListener() {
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

}
