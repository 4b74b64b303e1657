/*
 * Hosts the app's bottom tab bar and switches the fragments that MainPresenter manages. When the
 * presenter is set up, it first compares the stored server base URL with the configured one and
 * may clear the cached session preferences. Only then does it build the presenter, and initView,
 * onResume, onLick and onKeyDown all rely on that presenter already existing. Tab clicks are
 * gated: "my" needs a stored token, and "manage" needs a token plus MApplication.userIsValidate; a
 * failing click shows a prompt through the one shared dialog field. The presenter calls back into
 * the update-dialog, message and fragment show/hide methods.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.service.ReportHandlerService;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PermissionManager;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.MainPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Layout(R.layout.activity_main)
public class MainActivity extends BaseActivity implements IMainView, EasyPermissions.PermissionCallbacks {


    @Click
    @Id(R.id.ll_key)
    private RelativeLayout ll_key;
    @Click
    @Id(R.id.tv_key)
    private TextView tv_key;
    @Id(R.id.ll_tab)
    private LinearLayout ll_tab;
    @Id(R.id.iv_main)
    private ImageView iv_main;
    @Click
    @Id(R.id.ll_main)
    private LinearLayout ll_main;
    @Id(R.id.iv_item)
    private ImageView iv_item;
    @Id(R.id.tv_main)
    private TextView tv_main;
    @Click
    @Id(R.id.ll_item)
    private LinearLayout ll_item;
    @Id(R.id.tv_item)
    private TextView tv_item;
    @Id(R.id.iv_shop)
    private ImageView iv_shop;
    @Id(R.id.tv_shop)
    private TextView tv_shop;
    @Click
    @Id(R.id.ll_shop)
    private LinearLayout ll_shop;
    @Id(R.id.iv_my)
    private ImageView iv_my;
    @Id(R.id.tv_my)
    private TextView tv_my;
    @Click
    @Id(R.id.ll_my)
    private LinearLayout ll_my;
    @Click
    @Id(R.id.ll_middle)
    private LinearLayout ll_middle;
    @Click
    @Id(R.id.iv_manage)
    private ImageView iv_manage;
    /**
     * Created in initPresenterComple and null before that, so every method that calls it without a
     * null check depends on that method having run first.
     */
    private IMainPresenter iMainPresenter;
    /**
     * Tab position set by initData: 0 for ll_main, 1 for ll_item, 2 for iv_manage, 3 for ll_shop,
     * 4 for ll_my.
     */
    private int index;

    @Override
    public void initView() {
        // Opens on the home tab: the presenter shows its fragment and initData highlights it.
        iMainPresenter.onClick(ll_main);
        initData(ll_main);
        // Runtime permission requests only exist from API 23 on, so older devices skip the check.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        }

    }

    @Override
    public void initPresenterComple() {
        // The old value is read before the current AppConfig.baseURL overwrites it, so the
        // comparison still sees what the previous run stored. Example: stored "A" and configured
        // "B" clears the cache, while stored "B" keeps it.
        String baseURL = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_baseURL");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_baseURL", AppConfig.baseURL);
        // An empty stored URL means nothing was saved yet, or it was blanked, so the decision
        // falls to the token and community check instead.
        if (!StringUtil.isEmpty(baseURL)) {
            if (!baseURL.equals(AppConfig.baseURL)) {
                onClearCache();
            }
        } else {
            /**
             * 判断token是否存在，如果不存在则删除缓存
             */
            String tokenString = SharedPrefrenceUtil.getToken();
            // A guest's community, picked just before on the first start, is kept.
            if (StringUtil.isEmpty(tokenString) && loadCommunityInfo() == null) {
                onClearCache();
            }
        }

        // Clearing happens before the presenter is built and getPersonInfo is called, so anything
        // that request reads from preferences already reflects the cleared keys.
        iMainPresenter = new MainPresenter(this, this, getSupportFragmentManager());
        iMainPresenter.getPersonInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing happens unless both a user and a selected community are stored.
        UserInfoBean infoBean = loadUserInfo();
        if (infoBean != null) {
            CommunityBean communityBean = loadCommunityInfo();
            if (communityBean != null) {
                // Both calls use the stored community id; the validation update runs before
                // userIsValidate is read below.
                iMainPresenter.havaEntrance(communityBean.getId());
                updateCommunityValidateState(communityBean.getId());
                // When the user is not validated for this community, the first-selection flag is
                // blanked, but only if it is currently set.
                if (!MApplication.userIsValidate) {
                    String iSFirstSelectCommunity = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity");
                    if (!StringUtil.isEmpty(iSFirstSelectCommunity)) {
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "");
                    }
                }
            }
        }
    }

    /**
     * 更新小区认证状态
     */
    public void updateCommunityValidateState(String cid) {
        // Reads the cached validation JSON. An empty string changes nothing, so userIsValidate
        // keeps its previous value. A parsed object with a non-empty authCommunitys list is
        // checked against cid by CheckUserIsValidateUtils, and a null object or an empty list sets
        // the flag to false.
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(str)) {
            // The anonymous TypeToken subclass carries the target type for Gson to deserialize
            // into.
            Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo validatePersonInfo = new Gson().fromJson(str, validateBeanType);
            if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                CheckUserIsValidateUtils.checkUserIsValidateFromId(this, validatePersonInfo, cid);
            } else {
                MApplication.userIsValidate = false;
            }
        }
    }

    /**
     * Blanks each session-related key by writing an empty string rather than removing it: member
     * id, token, user info, validation data, selected community and house, door code and cards,
     * and the first-selection flag. sp_baseURL is not touched, so the value just written in
     * initPresenterComple survives.
     */
    public void onClearCache() {

        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectHchString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_code", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "");

    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        // Only ll_my and iv_manage are gated; any other clicked view goes straight to initData and
        // the presenter.
        if (view.getId() == R.id.ll_my) {
            if (StringUtil.isEmpty(SharedPrefrenceUtil.getToken())) {
                isLogin();
                // Returning here skips initData and the presenter, so the highlight and fragment
                // stay on the current tab.
                return;
            }
        } else if (view.getId() == R.id.iv_manage) {
            if (StringUtil.isEmpty(SharedPrefrenceUtil.getToken())) {
                isLogin();
                return;
            } else {
                // A logged-in user who is not validated for the community gets the validation
                // prompt instead of the manage tab.
                if (!MApplication.userIsValidate) {
                    isValidate();
                    return;
                }
            }
        }
        // The highlight is updated first, then the presenter switches the fragment for the same
        // view.
        initData(view);
        iMainPresenter.onClick(view);
    }

    /**
     * Whatever dialog the field already holds is shown as it is; a new login prompt is built only
     * when the field is null. The listeners null it when they close it, so later prompts start
     * fresh.
     */
    private void isLogin() {
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, OkClickListener);
        }
        showDialog(dialog);
    }

    /**
     * Builds the validation prompt, whose confirm button leads to UserServiceValidateActivity. A
     * repeated showDialog call has no extra effect, because showDialog skips a dialog that is
     * already showing.
     */
    private void isValidate() {
        if (!MApplication.userIsValidate) {
            if (dialog == null) {
                if (dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, OkClickListeners);
                }
                showDialog(dialog);
            }
            showDialog(dialog);
        }
    }

    /**
     * The one dialog slot shared by the login, validation, forced-update and notice prompts;
     * closing listeners cancel it and set it back to null.
     */
    private Dialog dialog;

    /**
     * Does nothing for null or for a dialog that is already visible.
     */
    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes and clears the shared dialog only when it is showing; otherwise the field is left as
     * it is.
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
     * Closes the prompt and then always opens LoginActivity, even if the dialog was not showing.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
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
     * Same close step as OkClickListener, but it leads to the community validation screen instead.
     */
    View.OnClickListener OkClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            getToActivity(UserServiceValidateActivity.class, null);
        }
    };

    /**
     * Each case sets index and gives exactly one tab the active icon and main_bg color, while the
     * other four get the plain icon and #6f6f6f gray. The manage tab's text is tv_key. Ids without
     * a case, such as ll_middle or ll_key, change neither the highlight nor index.
     */
    private void initData(View view) {
        switch (view.getId()) {
            case R.id.ll_main:
                index = 0;
                iv_main.setImageResource(R.drawable.tabbar_ico_index_act);
                tv_main.setTextColor(getResources().getColor(R.color.main_bg));
                iv_item.setImageResource(R.drawable.tabbar_ico_live);
                tv_item.setTextColor(Color.parseColor("#6f6f6f"));
                iv_shop.setImageResource(R.drawable.tabbar_ico_neighbor);
                tv_shop.setTextColor(Color.parseColor("#6f6f6f"));
                iv_my.setImageResource(R.drawable.tabbar_ico_my);
                tv_my.setTextColor(Color.parseColor("#6f6f6f"));
                iv_manage.setImageResource(R.drawable.tabbar_ico_steward);
                tv_key.setTextColor(Color.parseColor("#6f6f6f"));
                break;
            case R.id.ll_item:
                index = 1;
                iv_main.setImageResource(R.drawable.tabbar_ico_index);
                tv_main.setTextColor(Color.parseColor("#6f6f6f"));
                iv_item.setImageResource(R.drawable.tabbar_ico_live_act);
                tv_item.setTextColor(getResources().getColor(R.color.main_bg));
                iv_shop.setImageResource(R.drawable.tabbar_ico_neighbor);
                tv_shop.setTextColor(Color.parseColor("#6f6f6f"));
                iv_my.setImageResource(R.drawable.tabbar_ico_my);
                tv_my.setTextColor(Color.parseColor("#6f6f6f"));
                iv_manage.setImageResource(R.drawable.tabbar_ico_steward);
                tv_key.setTextColor(Color.parseColor("#6f6f6f"));
                break;
            case R.id.ll_shop:
                index = 3;
                iv_main.setImageResource(R.drawable.tabbar_ico_index);
                tv_main.setTextColor(Color.parseColor("#6f6f6f"));
                iv_item.setImageResource(R.drawable.tabbar_ico_live);
                tv_item.setTextColor(Color.parseColor("#6f6f6f"));
                iv_shop.setImageResource(R.drawable.tabbar_ico_neighbor_act);
                tv_shop.setTextColor(getResources().getColor(R.color.main_bg));
                iv_my.setImageResource(R.drawable.tabbar_ico_my);
                tv_my.setTextColor(Color.parseColor("#6f6f6f"));
                iv_manage.setImageResource(R.drawable.tabbar_ico_steward);
                tv_key.setTextColor(Color.parseColor("#6f6f6f"));
                break;
            case R.id.ll_my:
                index = 4;
                iv_main.setImageResource(R.drawable.tabbar_ico_index);
                tv_main.setTextColor(Color.parseColor("#6f6f6f"));
                iv_item.setImageResource(R.drawable.tabbar_ico_live);
                tv_item.setTextColor(Color.parseColor("#6f6f6f"));
                iv_shop.setImageResource(R.drawable.tabbar_ico_neighbor);
                tv_shop.setTextColor(Color.parseColor("#6f6f6f"));
                iv_my.setImageResource(R.drawable.tabbar_ico_my_act);
                tv_my.setTextColor(getResources().getColor(R.color.main_bg));
                iv_manage.setImageResource(R.drawable.tabbar_ico_steward);
                tv_key.setTextColor(Color.parseColor("#6f6f6f"));
                break;
            case R.id.iv_manage:
                index = 2;
                iv_main.setImageResource(R.drawable.tabbar_ico_index);
                tv_main.setTextColor(Color.parseColor("#6f6f6f"));
                iv_item.setImageResource(R.drawable.tabbar_ico_live);
                tv_item.setTextColor(Color.parseColor("#6f6f6f"));
                iv_shop.setImageResource(R.drawable.tabbar_ico_neighbor);
                tv_shop.setTextColor(Color.parseColor("#6f6f6f"));
                iv_my.setImageResource(R.drawable.tabbar_ico_my);
                tv_my.setTextColor(Color.parseColor("#6f6f6f"));
                iv_manage.setImageResource(R.drawable.tabbar_ico_steward_act);
                tv_key.setTextColor(getResources().getColor(R.color.main_bg));
                break;
        }
    }

    /**
     * URL for the forced-update dialog, read by okClickListener at click time.
     */
    private String down_url;

    @Override
    public void showUpdateDialog(boolean flag, String down_url) {
        // A local dialog, not the shared field, so this check-update result never blocks or
        // replaces the login and validation prompts.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.item_dialog_property_phone_call);
        TextView tvw_title = (TextView) dialog.findViewById(R.id.tvw_title);
        TextView tvw_msg = (TextView) dialog.findViewById(R.id.tvw_msg);
        Button confirm_tv = (Button) dialog.findViewById(R.id.confirm_tv);
        Button cancel_tv = (Button) dialog.findViewById(R.id.cancel_tv);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        tvw_title.setText("检查更新");
        confirm_tv.setText("立即更新");
        // When flag is false, both buttons are hidden and only the close icon remains to dismiss
        // the message.
        if (flag) {
            tvw_msg.setText("是否立即下载最新版本更新");
        } else {
            tvw_msg.setText("已是最新版本");
            confirm_tv.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        View.OnClickListener close_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        };
        // down_url here is the method parameter, which shadows the field. An empty URL shows a
        // toast and leaves the dialog open; otherwise the URL opens through ACTION_VIEW and the
        // dialog closes.
        confirm_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!StringUtil.isEmpty(down_url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(down_url);
                    intent.setData(content_url);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    showMessage("下载链接为空");
                }

            }
        });
        cancel_tv.setOnClickListener(close_onClick);
        img_close.setOnClickListener(close_onClick);
        showDialog(dialog);
    }

    @Override
    public void showUpdateDialog(String msg, String url) {
        // Any dialog still held is closed first, so the forced-update dialog and its URL replace it.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = DialogUtil.showForceUpdateCustomDialog(this, "版本更新", msg, "立即更新", okClickListener);
        down_url = url;
        // Not cancelable, so back and outside taps do not dismiss it. Its only button does not
        // close it either, so it stays up after the download link opens.
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    /**
     * Closing listener for the notice dialog built in showDialog().
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
    /**
     * Opens the stored URL with ACTION_VIEW but never closes the dialog; an empty URL gives a
     * toast instead.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!StringUtil.isEmpty(down_url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(down_url);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                showMessage("下载链接为空");
            }
        }
    };

    @Override
    public void constraintUpdate(String mUpdateUrl) {

    }


    @Override
    public void updateApp(String mUpdateUrl) {

    }

    /**
     * Shows a one-button notice closed by cancelListener. If the field already holds another
     * dialog, that dialog is shown instead.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this, "提示", "此功能即将开放,敬请期待！", "确定", cancelListener);
        }
        showDialog(dialog);
    }

    @Override
    public void showMessage(String message) {
        // Toast on this activity.
        ToastUtil.show(this, message);
    }


    @Override
    public void showFragment(BaseFragment fragment, FragmentManager fm) {
        // Builds and commits a single show transaction right away.
        fm.beginTransaction().show(fragment).commit();
    }

    @Override
    public void hideFragment(FragmentManager fm, BaseFragment... fragments) {
        // All hides go into one transaction. A null array or null entries are skipped, as are
        // fragments already hidden, and the transaction is committed even when nothing was added.
        FragmentTransaction bt = fm.beginTransaction();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    if (!fragment.isHidden()) {
                        bt.hide(fragment);
                    }
                }
            }
        }
        // a transaction may only be committed once
        bt.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The presenter sees key events first, and a true result consumes the event before the
        // default handling.
        if (iMainPresenter.isKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkPermission() {
        // Requests Constants.PERMS_WRITE with request code 110 when it is not yet granted; the
        // answer returns through onRequestPermissionsResult.
        boolean result = PermissionManager.checkPermission(this, Constants.PERMS_WRITE);
        if (!result) {
            PermissionManager.requestPermission(this, "为了正常使用，请允许相关权限!", 110, Constants.PERMS_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity; both are empty here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * RxBus events with code 4 run this on the main thread. The null check covers an event that
     * arrives before initPresenterComple has created the presenter.
     */
    @Subscribe(code = 4, threadMode = ThreadMode.MAIN)
    public void checkVersionUpdate() {
        if (iMainPresenter != null) {
            iMainPresenter.checkUpdate();
        }
    }

    /**
     * 启动前台服务
     */
    public void startService() {
        // From Android O, a background-started service has to be launched with
        // startForegroundService and must then call startForeground itself. setPackage ties the
        // explicit intent to this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Intent serviceIntent = new Intent(this, ReportHandlerService.class);
            serviceIntent.setPackage(getPackageName());
            startForegroundService(serviceIntent);
        }else{
            Intent serviceIntent = new Intent(this, ReportHandlerService.class);
            serviceIntent.setPackage(getPackageName());
            startService(serviceIntent);
        }

    }
}
