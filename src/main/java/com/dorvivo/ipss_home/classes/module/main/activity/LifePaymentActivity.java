/*
 * Life-payment menu. Two entries open AirmailH5Activity with a "titleName" and a "url" from
 * AppConfig, and the third only shows a toast. Both web entries go through getToActivity with
 * login and validation required. A user without stored info gets a dialog leading to
 * LoginActivity, and an unvalidated user gets a dialog leading to UserServiceValidateActivity.
 * Both prompts use the single dialog field. The cancel listener and OKListener cancel it and set
 * it back to null, so the next prompt builds a new dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.AirmailH5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

/**
 * @description 生活缴纳费用
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_life_payment)
public class LifePaymentActivity extends BaseActivity {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.llt_pre_pay_property)
    private LinearLayout llt_pre_pay_property;
    @Click
    @Id(R.id.llt_pay_for_property)
    private LinearLayout llt_pay_for_property;
    @Click
    @Id(R.id.llt_parking_fee)
    private LinearLayout llt_parking_fee;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.view_line)
    private View view_line;

    /**
     * The one prompt dialog currently built; it is created only while null and reset to null when
     * cancelled through either listener.
     */
    public Dialog dialog = null;
     /**
      * Overwritten by loadUserInfo on every gated navigation; its value is what decides whether
      * the login prompt appears.
      */
     UserInfoBean userInfoBean = new UserInfoBean();


    @Override
    public int statusBarTintResource() {
        return R.color.main_bg;
    }



    @Override
    public void initPresenterComple() {

    }

    /**
     * 初始化数据 页面加载
     */
    @Override
    public void initView() {
        tvw_title.setText("生活缴费");
    }




    /**
     * 跳转到缴纳费用页面-传递标题和 url参数
     * @param v
     */
    @Override
    public void onLick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.llt_pre_pay_property:
                bundle = new Bundle();
                bundle.putString("titleName", "费用预缴");
                String url = AppConfig.fyyjURL ;
                bundle.putString("url",url);
                // Both flags are true, so this entry needs a logged-in and validated user before
                // the web page opens.
                getToActivity(AirmailH5Activity.class,bundle,true,true);

                break;
            case R.id.llt_pay_for_property:
                bundle = new Bundle();
                bundle.putString("titleName", "费用缴纳");
                String myurl = AppConfig.fyjnURL ;
                bundle.putString("url",myurl);
                getToActivity(AirmailH5Activity.class,bundle,true,true);
                break;
            case R.id.llt_parking_fee:
                // The parking-fee entry opens nothing and only shows a notice.
                ToastUtil.show(this,"开发中敬请期待");

                break;
            default:
                break;
        }

    }

    /**
     * 点击取消，点击事件
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Nulling after cancel lets getToActivity build a fresh dialog, with the right
            // message, the next time a prompt is needed.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 显示 dialog
     * @param dialog
     */
    public void showDialog(Dialog dialog) {
        // Skips show when the dialog is already visible, so repeated taps do not stack calls.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 有条件限制（是否是登录用户、是否是认证用户） 跳转到页面已经带参数
     * @param activity 跳转的activity
     * @param bundle 跳转的参数
     * @param isLogin 是否需要登录
     * @param isValidate 是否需要认证
     */
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // The login check runs first: a missing user returns here, so the validation prompt
        // appears only for logged-in users.
        if(isLogin){
            userInfoBean = loadUserInfo();
            if (userInfoBean == null) {
                if (dialog == null) {
                    // Passing true to OKListener makes the login choice also close this menu once
                    // LoginActivity starts.
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示",
                            "该功能仅对小区登录用户开放", "取消", "立即登录",
                            cancelClickListener,
                            new LifePaymentActivity.OKListener(LoginActivity.class, true));
                }
                showDialog(dialog);
                return;
            }
        }
        // Validation is checked only when login is also required; with isLogin false both checks
        // are skipped and the target opens directly.
        if (isLogin && isValidate && !MApplication.userIsValidate) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示",
                        "该功能仅对本小区认证用户开放", "取消", "立即认证",
                        cancelClickListener,
                        new LifePaymentActivity.OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
            return;
        }
        // Reached only after both required checks pass; the bundle carries the title and url for
        // the target.
        startActivityDefault(activity, bundle);
    }

    /**
     * Confirm-button handler for the prompt dialog. It holds the screen to open and whether this
     * menu should close afterwards.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish = false;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Jumps first and then clears the shared dialog, so the next gated tap builds a new
            // prompt.
            jumpActivity(null);// 跳转到目标界面
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        /**
         * 跳转到目标界面
         * @param bundle
         */
        private void jumpActivity(Bundle bundle) {
            // No extras are attached when bundle is null, which is the only value onClick passes.
            Intent intent = new Intent(LifePaymentActivity.this, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinish) {
                finish();
            }
        }
    }
}
