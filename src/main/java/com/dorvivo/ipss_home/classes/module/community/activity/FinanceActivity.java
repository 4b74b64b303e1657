/*
 * Shows a grid of finance service entries and opens the chosen one in H5Activity. On setup the
 * adapter is bound to a shared list and the presenter is asked for entries, which arrive through
 * initFinanceType and replace that list's contents. Tapping an entry builds a title and url bundle
 * and, by the entry's type, passes login and validation needs to getToActivity, which either
 * starts the page or shows a prompt offering login or validation. One dialog field holds that
 * prompt: it is built lazily, shown through showDialog, and reset to null by both dialog buttons
 * so the next prompt is rebuilt.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IFinanceView;
import com.dorvivo.ipss_home.classes.module.community.adapter.FinanceAdapter;
import com.dorvivo.ipss_home.classes.module.community.bean.FinanceTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.FinancePresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IFinancePresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融服务
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_finance)
public class FinanceActivity extends BaseActivity implements IFinanceView {

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.view_line)
    private View view_line;

    @Id(R.id.finance_type_list)
    private MyGridView finance_type_list;

    private FinanceAdapter financeAdapter;

    private IFinancePresenter iFinancePresenter;

    /**
     * The adapter holds this same list instance, so it is updated in place rather than replaced.
     */
    private List<FinanceTypeBean> financeTypelist = new ArrayList<>();
    private Dialog dialog;

    @Override
    public void initView() {
        tvw_title.setText("金融服务");
    }

    /**
     * The adapter is bound before the presenter is asked for data, because initFinanceType calls
     * notifyDataSetChanged on it.
     */
    @Override
    public void initPresenterComple() {
        financeAdapter = new FinanceAdapter(this, financeTypelist);
        financeAdapter.setListener(selectListener);
        finance_type_list.setAdapter(financeAdapter);

        iFinancePresenter = new FinancePresenter(this);
        iFinancePresenter.getJinrongList();
    }

    /**
     * Returns the stored community's id, or null when no community info is stored.
     */
    @Override
    public String getCid() {
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null) {
            return communityBean.getId();
        }
        return null;
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;

        }
    }

    @Override
    public void initFinanceType(List<FinanceTypeBean> list) {
        // Clears and refills the adapter's list in place; a null argument would throw at addAll.
        financeTypelist.clear();
        financeTypelist.addAll(list);
        financeAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order: a login need with no stored user shows the login prompt; login plus
     * validation with MApplication.userIsValidate false shows the validation prompt; otherwise the
     * activity starts. isValidate has no effect unless isLogin is true, and a null Boolean
     * argument would throw on unboxing.
     */
    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        if (isLogin) {//需要登录
            UserInfoBean userInfoBean = loadUserInfo();
            if (userInfoBean == null) {//未登录
                // The dialog is reused while non-null, so a prompt already built is shown again
                // instead of a new one.
                if (dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(FinanceActivity.this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, false));
                }
                showDialog(dialog);
                return;
            }

        }

        if (isLogin && isValidate && !MApplication.userIsValidate) {//需要 登录＋认证
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(FinanceActivity.this, "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
            return;

        }

        startActivityDefault(activity, bundle);
    }

    /**
     * Shows the dialog only when it exists and is not already visible, so repeated taps do not
     * call show twice.
     */
    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Type 0 opens the page directly, type 1 needs login and validation, and any other type, such
     * as 2, needs login only. A url containing fromApp=1 also puts type "shop" into the bundle.
     */
    private FinanceAdapter.SelectListener selectListener = new FinanceAdapter.SelectListener() {
        @Override
        public void confirm(FinanceTypeBean financeTypeBean) {
            Bundle bundle = new Bundle();
            bundle.putString("titleName", financeTypeBean.getName());
            bundle.putString("url", financeTypeBean.getUrl());
            if (!StringUtil.isEmpty(financeTypeBean.getUrl()) && financeTypeBean.getUrl().contains("fromApp=1")) {
                bundle.putString("type", "shop");
            }
            if (financeTypeBean.getType() == 0) {//正常打开

                getToActivity(H5Activity.class, bundle, false, false);
            } else if (financeTypeBean.getType() == 1) { //登录+认证
                getToActivity(H5Activity.class, bundle, true, true);
            } else {
                getToActivity(H5Activity.class, bundle, true, false);
            }

        }

    };

    /**
     * Cancel dismisses the prompt and clears the field so the next gate builds a fresh dialog.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Starts the target activity with no extras, finishes this screen only when isFinish is true
     * (both prompts pass false), then closes and clears the prompt.
     */
    class OKListener implements View.OnClickListener {

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        boolean isFinish;

        public Class<? extends BaseActivity> activity;

        @Override
        public void onClick(View view) {//去登录 或者 认证
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {

            Intent intent = new Intent(FinanceActivity.this, activity);
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
            if (isFinish) {
                finish();
            }

        }

    }

}
