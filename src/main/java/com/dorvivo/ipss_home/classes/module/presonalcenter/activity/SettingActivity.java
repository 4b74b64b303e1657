package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.service.ReportHandlerService;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISettingView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.SettingPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISettingPresenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

import java.io.File;

import jiguang.chat.utils.SharePreferenceManager;

/**
 * 设置
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements ISettingView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    //清除缓存
    @Click
    @Id(R.id.ll_clear_cache)
    private LinearLayout ll_clear_cache;
    //检查更新
    @Click
    @Id(R.id.ll_update)
    private LinearLayout ll_update;

    //关于APP
    @Click
    @Id(R.id.ll_about)
    private LinearLayout ll_about;
    //常见问题
    @Click
    @Id(R.id.ll_problem)
    private LinearLayout ll_problem;
    //用户协议
    @Click
    @Id(R.id.ll_useragement)
    private LinearLayout ll_useragement;
    //隐私政策
    @Click
    @Id(R.id.ll_plicay)
    private LinearLayout ll_plicay;
    //退出登录
    @Click
    @Id(R.id.ll_exit)
    private LinearLayout ll_exit;
    @Id(R.id.tv_version)
    private TextView tv_version;
    private ISettingPresenter iSettingPresenter;

    private Dialog dialog;

    private String down_url;

    @Override
    public void initView() {
        tvw_title.setText("设置");
        getVersionName();
    }

    @Override
    public void initPresenterComple() {
        iSettingPresenter = new SettingPresenter(this, this);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_clear_cache:
                clear();
                break;
            case R.id.ll_update:
                iSettingPresenter.checkUpdate();
                break;
            case R.id.ll_about:
                // The About page address comes from the server. getRule receives the result and
                // opens it in H5Activity.
                iSettingPresenter.getUrl();
                break;
            case R.id.ll_problem:
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "常见问题");
                // The FAQ page is built from AppConfig.baseURL plus a fixed path and query, so it
                // follows the configured server.
                String url = AppConfig.baseURL + "/comm/h5/about?doc=question";
                bundle.putString("url", url);

                getToActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_useragement:
                getToActivity(UserProtocolActivity.class, null);
                break;

            case R.id.ll_plicay:
                getToActivity(YszcActivity.class, null);
                break;
            case R.id.ll_exit:

                // Logout order: the chat session is closed first, then the background report
                // service is stopped, then the stored session keys are blanked, and only then does
                // the login screen open.
                loginOutSuccess();
                stopService();
                onClearCache();
                getToActivity(LoginActivity.class, null);
                // Runs after the login screen has been started, so finishing every activity except
                // LoginActivity leaves that screen as the only one in the task.
                ActivityTask.getInstance().finishOtherActivity(LoginActivity.class);
                // This presenter call comes after the local session has already been cleared, so
                // the app is logged out on the device even if the call fails.
                iSettingPresenter.exitOtp();
                break;

            default:
                break;
        }
    }


    public void stopService() {
        Intent intent = new Intent(this, ReportHandlerService.class);
        stopService(intent);

    }

    /**
     * Get the current package version.
     */
    private void getVersionName() {
        // If the package info cannot be read, the error is ignored and the version label keeps its
        // layout text.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            tv_version.setText("当前版本" + version);
        } catch (Exception e) {
        }
    }


    @Override
    public void getRule(AppInterfaceBean protocolBean) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", protocolBean.title);
        bundle.putString("url", protocolBean.docUrl);
        getToActivity(H5Activity.class, bundle);
    }


    /**
     * 清除缓存
     */
    private void clearCache() {
        // Only the DCIM/FanHai folder under the root of public external storage is cleared. No
        // other cache folder is touched.
        File tmpFile = new File(Environment.getExternalStoragePublicDirectory("/"), "DCIM/FanHai");
        FileUtils.delAllFile(tmpFile);
        showMession("清除缓存成功");
    }

    /**
     * 清楚缓存
     */
    private void clear() {
        // The dialog is built only once and reused. Both buttons set it to null, so the next tap
        // builds a new one.
        if (null == dialog) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "是否清除缓存", "取消", "立即清除", cancelClickListener, okClickListener);
        }

        showDialog(dialog);
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cache is cleared before the dialog closes. The success toast is shown whether or
            // not any files were there to delete.
            clearCache();
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };

    @Override
    public void showDialog(Dialog dialog_one) {
        // Calls show() only if the dialog is not null and not already showing, so repeated taps do
        // not stack the same dialog.
        if (null != dialog_one && !dialog_one.isShowing()) {
            dialog_one.show();
        }

    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showUpdateDialog(boolean isSh, final String down_url) {
        // A new dialog is built on every update check, and it is separate from the clear-cache
        // dialog field. This local dialog hides that field by name.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.item_dialog_property_phone_call);
        TextView tvw_title = (TextView) dialog.findViewById(R.id.tvw_title);
        TextView tvw_msg = (TextView) dialog.findViewById(R.id.tvw_msg);
        Button confirm_tv = (Button) dialog.findViewById(R.id.confirm_tv);
        Button cancel_tv = (Button) dialog.findViewById(R.id.cancel_tv);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        tvw_title.setText("检查更新");
        confirm_tv.setText("立即更新");
        // When isSh is false there is no update, so both action buttons are hidden. Only the close
        // icon can dismiss the dialog.
        if (isSh) {
            tvw_msg.setText("是否立即下载最新版本更新");
        } else {
            tvw_msg.setText("已是最新版本");
            confirm_tv.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        View.OnClickListener close_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty download link shows a toast and does not start a VIEW intent. In both
                // cases the dialog closes afterwards.
                if (!StringUtil.isEmpty(down_url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(down_url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    showMession("下载链接为空");
                }
                dialog.cancel();
            }
        });
        cancel_tv.setOnClickListener(close_onClick);

        img_close.setOnClickListener(close_onClick);
        dialog.show();
    }

    /**
     * Before the chat logout, the current chat user name and avatar path are cached. Any exception
     * is swallowed so logout still goes on.
     */
    public void loginOutSuccess() {
        try {
            UserInfo userInfo = JMessageClient.getMyInfo();
            if (userInfo != null) {
                SharePreferenceManager.setCachedUsername(userInfo.getUserName());
                if (userInfo.getAvatarFile() != null) {
                    SharePreferenceManager.setCachedAvatarPath(userInfo.getAvatarFile().getAbsolutePath());
                }
                JMessageClient.logout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logout clears these session keys by writing "" to them, not by removing them. Any code that
     * reads them must treat an empty string as signed out.
     */
    public void onClearCache() {
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectHchString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_code", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentUserName", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_enableParking", "");
    }
}
