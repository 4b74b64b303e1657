/*
 * Shows the community topic list under a row of category tabs and hands all loading to
 * TopicFragementPresenter, which draws topic rows into the content container and reports back
 * through the ITopicFragementView callbacks. Setup reads the community id, builds the presenter
 * and then asks for categories. fillData turns the categories into tabs and loads page 1 of the
 * selected tab, and tapping a tab loads page 1 of that tab. The add button opens topic release
 * only for logged-in, validated users; otherwise one shared prompt dialog is shown. An event-bus
 * message with code 3 reloads the community id and refreshes.
 */
package com.dorvivo.ipss_home.classes.module.community.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.ITopicFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.TopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.ITopicFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.topc_fragment_list)
public class CommunityFragement extends BaseFragment implements ITopicFragementView {
    private ITopicFragementPresenter iTopicFragementPresenter;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.select_tag_view)  //tab
    private SelectTagView select_tag_view;
    /**
     * These are parallel lists filled by fillData: index i holds the label and the category id of
     * tab i, so a tab position maps straight to the id sent with the list request.
     */
    private List<String> tab_str_list = new ArrayList<>();
    private List<String> tab_state_list = new ArrayList<>();
    /**
     * The rendered rows are cleared before the new request so rows of the old category are not
     * mixed into the page-1 result. position indexes tab_state_list, so this relies on fillData
     * having filled it.
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            content.removeAllViews();
            tab = tab_state_list.get(position);
            iTopicFragementPresenter.getTopicList(1,tab,cid);
        }
    };
    /**
     * Holds the id of the current category. It may come from the fragment arguments before the
     * tabs exist, and fillData uses it to choose which tab to select.
     */
    private String tab;

    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;//下拉刷新

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.id_title)
    private TextView id_title;

    @Click
    @Id(R.id.id_head_bg)
    LinearLayout id_head_bg;

    @Click
    @Id(R.id.id_right_btn)
    private ImageView id_right_btn;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView iv_left;


    @Override
    public void initPresenterComple() {
        // cid stays null when no community is stored, and the presenter is still created and asked
        // for data with that null id.
        communityBean = ((BaseActivity) getActivity()).loadCommunityInfo();
        if (communityBean != null) {
            cid = communityBean.getId();
        }
        // The presenter gets the content container to fill with topic rows, and its refresh layout
        // is set up before refreshTopicList issues the first requests.
        iTopicFragementPresenter = new TopicFragementPresenter(this,getActivity(),content);
        iTopicFragementPresenter.initXrfreshView(refreshLayout);

        refreshTopicList();
    }


    @Override
    public void refreshTopicList() {
        //初始化tab
        iTopicFragementPresenter.getPushTopicCategory();

        // A categoryId argument loads that category at once. The same id is also matched in
        // fillData, so that category can be requested a second time when the tabs arrive. Without
        // arguments, the list waits for fillData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = bundle.getString("categoryId");
            iTopicFragementPresenter.getTopicList(1,tab,cid);
        }
    }

    @Override
    public void initView() {
        iv_left.setVisibility(View.GONE);
        id_right_btn.setVisibility(View.VISIBLE);
        id_right_btn.setImageResource(R.drawable.topic_ico_add);
        id_title.setText("话题");
        id_head_bg.setVisibility(View.GONE);
    }

    /**
     * The community whose id (cid) is sent with every topic list request.
     */
    CommunityBean communityBean;

    private String cid;
    @Override
    public void onResume() {
        super.onResume();
        // Categories are fetched again on each resume, which through fillData rebuilds the tabs
        // and reloads page 1 of the current category.
        iTopicFragementPresenter.getPushTopicCategory();
    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        if (v.getId() == R.id.id_right_btn) {
            // Both login and validation are required before the release screen opens.
            getToActivity(ReleaseTopicActivity.class,null,true,true);

        }
    }

    @Override
    public void fillData(ArrayList<TopicTypeBean> data) {
        if (data != null && data.size() > 0) {
            tab_str_list.clear();
            tab_state_list.clear();
            // Picks the tab whose id equals tab, else the first. With ids 7, 9 and 12 and tab 9,
            // state ends at 1; with tab null or 5 it stays 0. Null or empty data leaves the old
            // tabs and list untouched.
            int state = 0;
            for (int i=0;i<data.size();i++) {
                if (data.get(i).getId().equals(tab)) {
                    state = i;
                }
                tab_state_list.add(data.get(i).getId());
                tab_str_list.add(data.get(i).getName());
            }
            select_tag_view.setOnTabSelectListener(onTabSelectListener);
            select_tag_view.initView(tab_str_list);
            select_tag_view.setShowTab(state);
            select_tag_view.setTabNumShow(4);

            // tab is reset from the list, so an unmatched or missing id becomes the first tab's id
            // before page 1 is requested.
            tab = tab_state_list.get(state);
            iTopicFragementPresenter.getTopicList(1,tab,cid);
        }

    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(getActivity(),err);
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> datas) {
        // A null or empty list shows the no_data text in place of the content container.
        if (datas != null && datas.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    /**
     * Confirm handler for the prompt dialogs. It starts the given screen, finishes the host
     * activity only when isFinish is set, then cancels and clears the shared dialog so the next
     * prompt is built anew.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View arg0) {
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinish)
                getActivity().finish();
        }
    }

    /**
     * 跳转界面
     * @param activity 目标页面
     * @param bundle 传递参数
     * @param isLogin 是否需要判断登录
     * @param isValidate 是否需要判断认证
     */
    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // Checks run in order. With no stored user, the login prompt is shown. A logged-in user
        // who is not validated gets the validation prompt when isValidate is set. Otherwise the
        // screen opens with the given bundle. Validation is checked only when isLogin is true.
        if (isLogin) {
            UserInfoBean userInfoBean = ((BaseActivity)getActivity()).loadUserInfo();
            if (userInfoBean == null) {
                // The dialog is built only when the field is empty, so while one prompt is held it
                // is shown again instead of a new one being made. The OK and cancel handlers null
                // the field.
                if (dialog == null)
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(),
                            "温馨提示", "该功能仅对小区登录用户开放","取消", "立即登录", cancelClickListener,
                            new CommunityFragement.OKListener(LoginActivity.class, false));
                showDialog(dialog);
                return;
            }
        }

        if (isLogin && isValidate && !MApplication.userIsValidate) {
            if (dialog == null)
                dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(),
                        "温馨提示", "该功能仅对小区认证用户开放","取消", "立即认证", cancelClickListener,
                        new CommunityFragement.OKListener(UserServiceValidateActivity.class, false));
            showDialog(dialog);
            return;
        }
        startActivityDefault(activity, bundle);
    }

    /**
     * Shared by both prompts and by both click listeners that dismiss them.
     */
    private Dialog dialog;

    @Override
    public void showDialog(Dialog dialog) {
        // Skips show() when the dialog is already visible, so repeated taps do not call show()
        // again.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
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

    /**
     * Runs on the main thread for bus code 3, and refreshes only when a non-empty community id is
     * now known.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void loadManageInfo() {
        communityBean = loadCommunityInfo();
        if (communityBean != null) {
            cid = communityBean.getId();
        }
        if (!StringUtil.getInstance().isEmpty(cid))
            refreshTopicList();
    }
}
