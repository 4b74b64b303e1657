/*
 * Shows a community's topics in tabs, one tab per category. On every resume the presenter fetches
 * the categories again; fillData rebuilds the tab labels and ids, selects the tab whose id matches
 * tab (first taken from the intent extra "id", then the last tab chosen) and requests page 1 of
 * that tab into the content container. Switching tabs clears the container and loads page 1 again.
 * The add button opens ReleaseTopicActivity through getToActivity, which checks login and then
 * validation, and shows one cached dialog that either of its buttons clears.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.TopicPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题Activity
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class TopicActivity extends BaseActivity implements ITopicView{

    @Click
    @Id(R.id.id_title_menu)
    private ImageView iv_left;
    @Id(R.id.id_title)
    private TextView id_title;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.id_right_btn)
    private ImageView id_right_btn;
    @Id(R.id.no_data)
    private TextView no_data;


    private String cid;
    /**
     * Current category id; it is kept across resumes, so a reload returns to the same tab.
     */
    private String tab;
    /**
     * Parallel lists: the same index gives a tab's label and its category id.
     */
    private List<String> tab_str_list = new ArrayList<>();
    private List<String> tab_state_list = new ArrayList<>();
    private ITopicPresenter iTopicPresenter;
    /**
     * Cached prompt dialog; it is reused while non-null, and both buttons null it after
     * dismissing, so the next check builds a dialog with the right text.
     */
    private Dialog dialog;


    @Override
    public void initPresenterComple() {
        CommunityBean communityBean = loadCommunityInfo();
        if(communityBean != null){
            cid = communityBean.getId();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tab = bundle.getString("id");
        }

        // The presenter gets the content container and renders topic rows into it.
        iTopicPresenter = new TopicPresenter(this,this,content);
        iTopicPresenter.initXrfreshView(xRefreshView);
    }

    @Override
    public void initView() {
        id_right_btn.setVisibility(View.VISIBLE);
        id_right_btn.setImageResource(R.drawable.topic_ico_add);
        id_title.setText("话题");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches categories on every resume, so coming back from posting reloads page 1 of the
        // current tab.
        iTopicPresenter.getPushTopicCategory();
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                this.finish();
                break;
            case R.id.id_right_btn:
                // Needs both login and validation.
                getToActivity(ReleaseTopicActivity.class,null,true,true);
                break;
        }
    }

    /**
     * tab切换监听，切换后重新加载话题列表
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int i) {
            // Old rows are removed before the new tab's page 1 is added.
            content.removeAllViews();
            tab = tab_state_list.get(i);
            iTopicPresenter.getTopicList(1,tab,cid);
        }
    };

    @Override
    public void fillData(ArrayList<TopicTypeBean> list) {
        if(list != null && list.size() > 0){
            tab_str_list.clear();
            tab_state_list.clear();
            // Defaults to the first tab. If tab holds the third category's id, state becomes 2; if
            // tab is null or matches nothing, it stays 0.
            int state = 0;
            for(int i = 0;i<list.size();i++){
                if(list.get(i).getId().equals(tab)){
                    state = i;
                }

                tab_state_list.add(list.get(i).getId());
                tab_str_list.add(list.get(i).getName());
            }
            select_tag_view.setOnTabSelectListener(onTabSelectListener);
            select_tag_view.initView(tab_str_list);
            select_tag_view.setShowTab(state);
            // Makes tab the id of the tab actually shown, so an unmatched extra becomes the first
            // category's id.
            tab = tab_state_list.get(state);
            iTopicPresenter.getTopicList(1,tab,cid);
        }

    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(TopicActivity.this, err);
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> topicLists) {
        // An empty or null list hides the container and shows the no-data text.
        if(topicLists != null && topicLists.size() > 0 ){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading,true,"请稍后...",true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void getToActivity(Class<? extends BaseActivity> activity,Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // Login is checked first; with no stored user, the login prompt is shown and navigation
        // stops.
        if(isLogin){
            UserInfoBean userInfoBean = loadUserInfo();
            if(userInfoBean == null){
                if(dialog == null){
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener,new TopicActivity.OKListener(LoginActivity.class,false));
                }
                showDialog(dialog);
                return;
            }
        }

        // Validation is checked only when login is also required; it reads the application-wide
        // userIsValidate flag.
        if(isLogin && isValidate && !MApplication.userIsValidate){
            if(dialog == null){
                dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对小区认证用户开放", "取消", "立即认证", cancelClickListener,new TopicActivity.OKListener(UserServiceValidateActivity.class,false));
            }
            showDialog(dialog);
            return;
        }
        // Reached only when every required check passed.
        startActivityDefault(activity, bundle);
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Confirm-button handler that opens the given activity and closes this screen only when
     * isFinish is true; both prompts here pass false, so the topic list stays on the back stack.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish){
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            jumpActivity(null);
            // After the jump the cached dialog is dropped, so a later check builds a new one.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle){
            Intent intent = new Intent(TopicActivity.this,activity);
            if(bundle != null){
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if(isFinish){
                TopicActivity.this.finish();
            }
        }
    }

    /**
     * Dismisses the prompt and clears the cache without navigating.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {// 取消监听器
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
}
