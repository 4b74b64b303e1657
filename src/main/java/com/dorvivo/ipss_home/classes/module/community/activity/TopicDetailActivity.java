/*
 * Shows the detail screen for one community topic. initPresenterComple reads the topic id from the
 * intent extras, builds the presenter and asks it to load the topic and its comment list. The
 * presenter reports back through the view callbacks: initData fills the header, image grid, counts
 * and like icon, and keeps the bean for sharing. onLick lets like, comment, report and share run
 * only when a user is logged in, and shows a login prompt otherwise. The dialog field is shared by
 * showDialog and both of its button listeners, which cancel the dialog and clear the field.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ShareUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicDetailView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.TopicDetailPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_topic_detail)
public class TopicDetailActivity extends BaseActivity implements ITopicDetailView {

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.tv_comment)
    private TextView tv_comment;
    @Id(R.id.gridview)
    private MyGridView gridview;
    @Id(R.id.circle_img)
    private CircleImageView circle_img;
    @Id(R.id.tv_praise_num)
    private TextView tv_praise_num;
    @Id(R.id.ig_heart)
    private ImageView ig_heart;

    @Click
    @Id(R.id.ll_praise)
    private LinearLayout ll_praise;
    @Click
    @Id(R.id.ll_evaluate)
    private LinearLayout ll_evaluate;
    @Click
    @Id(R.id.ll_report)
    private LinearLayout ll_report;
    @Click
    @Id(R.id.ll_share)
    private LinearLayout ll_share;
    /**
     * Marked clickable but has no case in onLick; the presenter receives it in its constructor in
     * initPresenterComple.
     */
    @Click
    @Id(R.id.ll_comment)
    private LinearLayout ll_comment;

    /**
     * Package-private, and used only by initData, which passes it to addImage to show the topic's
     * images.
     */
    @Id(R.id.recycler)
    RecyclerView recyclerView;
    private ITopicDetailPresenter iTopicDetailPresenter;
    /**
     * Topic id taken from the "id" extra; it stays null when the intent has no extras, and null is
     * then passed to every presenter call.
     */
    private String id;
    /**
     * Last bean given to initData; the share branch does nothing while this is null, so before the
     * detail loads.
     */
    private TopicDetailBean bean;
    /**
     * Login prompt, created on first need by showDialog and reset to null by either button so the
     * next prompt is built anew.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        tvw_title.setText("话题详情");
    }

    @Override
    public void initPresenterComple() {
        //获取活动传递过来的参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        // onLick calls this presenter, so clicks rely on this line having run; the id must be read
        // first because the next three calls use it.
        iTopicDetailPresenter = new TopicDetailPresenter(this, this, ll_comment);
        iTopicDetailPresenter.initXrfreshView(xrefresh);
        iTopicDetailPresenter.getTopicDetail(id);
        // Detail and comments are requested separately with the same id; the detail result comes
        // back through initData.
        iTopicDetailPresenter.getTopicCommentList(id);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu: //返回
                finish();
                break;
            // Each action case below follows one pattern: run the presenter action if isLogin is
            // true, otherwise show the login prompt.
            case R.id.ll_praise: //赞
                if (isLogin()) {
                    iTopicDetailPresenter.getTopicZan(id);
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_evaluate: //评价
                if (isLogin()) {
                    // The topic id is stored on the presenter before comment is called with a null
                    // argument; keep this order so the presenter holds the id when comment runs.
                    iTopicDetailPresenter.setTopicId(id);
                    iTopicDetailPresenter.comment(null);
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_report://举报
                if (isLogin()) {
                    iTopicDetailPresenter.showJubaoDialog(id);
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_share: //分享
                if (isLogin()) {
                    // If images is ["a","b"], "a" becomes the share image; if images is null or
                    // empty, the creator's avatar path is used instead.
                    if (bean != null) {
                        ArrayList<String> imgPath = bean.getImages();
                        if (imgPath != null && imgPath.size() > 0) {
                            ShareUtil.getShareAction(TopicDetailActivity.this, bean.getTopicTitle(),
                                    imgPath.get(0), bean.getUrl(), bean.getContentText());
                        } else {
                            ShareUtil.getShareAction(TopicDetailActivity.this, bean.getTopicTitle(),
                                    bean.getCreatorImgSrc(), bean.getUrl(), bean.getContentText());
                        }
                    }
                } else {
                    showDialog();
                }

                break;
        }
    }

    @Override
    public void initData(TopicDetailBean bean) {
        // Stored before the null check, so a null delivery also clears the bean used by share.
        this.bean = bean;
        if (bean != null) {
            // The same default head drawable is passed for both fallback image arguments.
            PicassoHelper.load(this, PicassoHelper.imgPath(bean.getCreatorImgSrc()),
                    circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
            tv_title.setText(bean.getTopicTitle());
            // Builds one line from author name, a fixed label and the created date, with no check
            // for null parts.
            tv_name.setText(bean.getCreatorFullName() + "  发布于  " + bean.getCreatedDate());
            tv_content.setText(bean.getContentText());
            // The grid is only filled when there is at least one image; otherwise the RecyclerView
            // keeps the visibility set in the layout.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                addImage(recyclerView, bean.getImages());
            }

            // A commentSum of 3 shows "（3)"; zero or a negative number shows the plain comment
            // label.
            if (bean.getCommentSum() > 0) {
                tv_comment.setText("（" + bean.getCommentSum() + ")");
            } else {
                tv_comment.setText("评论");
            }

            // A goodSum of 5 shows " (5)"; zero or less shows the like label.
            if (bean.getGoodSum() > 0) {
                tv_praise_num.setText(" (" + bean.getGoodSum() + ")");
            } else {
                tv_praise_num.setText("点赞");
            }

            // Filled heart when the current user has liked the topic, outline heart otherwise.
            if (bean.isHasGood()) {
                ig_heart.setImageResource(R.drawable.topic_ico_heart_on);
            } else {
                ig_heart.setImageResource(R.drawable.topic_ico_heart);
            }
        }
    }

    /**
     * Wraps each path string in a LocalMedia with zero numeric fields, lays the items out in a
     * grid of Constants.spanCount columns, and caps the adapter's selection at the item count.
     * Tapping an item opens a full-screen preview of the whole list at the tapped position.
     */
    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        if (stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0, 0, ""));
            }
            FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                    Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setVisibility(View.VISIBLE);
            GridAdapter gridAdapter = new GridAdapter(this, "");
            gridAdapter.setList(localMediaArrayList);
            gridAdapter.setSelectMax(localMediaArrayList.size());

            recyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (stringArrayList.size() > 0) {
                        PictureSelector.create(TopicDetailActivity.this)
                                .themeStyle(R.style.picture_default_style).openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }

    /**
     * Error text from the presenter is shown as a toast.
     */
    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    /**
     * Shows a progress dialog with the "please wait" text; onRequestEnd cancels it, so the
     * presenter is expected to call the two as a pair.
     */
    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * 取消按钮
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        // Cancels and clears the prompt only if it is showing, so the next showDialog call creates
        // a fresh dialog.
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 立即登录按钮
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        // Closes the prompt the same way as the cancel button, then opens the login screen.
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            getToActivity(LoginActivity.class, null);
        }
    };

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // A user counts as logged in whenever loadUserInfo returns a non-null object; no field of
        // it is checked.
        UserInfoBean userInfoBean = loadUserInfo();
        if (userInfoBean == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示登录提示对话框
     */
    private void showDialog() {
        // Builds the prompt only when none exists, reusing an existing one, with
        // cancelClickListener and OkClickListener as its two buttons.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog
                    (this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录",
                            cancelClickListener, OkClickListener);
        }

        // Shows the dialog only when it is not already visible, so repeated taps do not stack
        // prompts.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
