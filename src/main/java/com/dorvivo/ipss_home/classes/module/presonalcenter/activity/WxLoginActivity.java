/*
 * Runs a login screen with two routes: a phone number plus verification code, and WeChat
 * authorization through the UMeng social SDK. Annotated fields are bound to layout views, and taps
 * arrive in onLick, which either checks input or starts a flow. Network work goes through
 * WxLoginPresenter, which is given this activity as its IwxLoginView, and the results come back
 * through cacheLoginData, loginJGIM, cancelTimer and showMession. The progress dialog made in
 * initView is shared with authListener, and the countdown started in getCode is shared with
 * cancelTimer. UMShareAPI is passed activity results, saved state and destruction so that the
 * authorization callback can be delivered.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeCount;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IwxLoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.WxLoginPresenter;
import com.velvivia.jx_home.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.Map;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

import talon.com.underlineText.UnderLineTextView;

@Layout(R.layout.activity_wx_login)
public class WxLoginActivity extends BaseActivity implements IwxLoginView {
    /**
     * initView sets this to GONE, so the screen shows no back button, even though onLick still has
     * a case for it.
     */
    @Id(R.id.iv_back)
    @Click
    private ImageView iv_back; //返回
    @Id(R.id.view)
    private View view;
    /**
     * Holds the phone number. Its trimmed text is the account sent by login and the number checked
     * and sent by getCode.
     */
    @Id(R.id.edt_account)
    private EditText edt_account;
    /**
     * Bound to the edt_pwd view but used for the verification code. login sends its trimmed text
     * as the second argument of toLogin.
     */
    @Id(R.id.edt_pwd)
    private EditText edt_validate;
    @Id(R.id.tv_forget_pwd)
    @Click
    private UnderLineTextView tv_forget_pwd;
    @Id(R.id.tv_register)
    @Click
    private UnderLineTextView tv_register;
    @Id(R.id.tv_account_pwd_login)
    @Click
    private TextView tv_account_pwd_login;
    @Id(R.id.bt_login)
    @Click
    private Button bt_login;
    /**
     * Handed to each new TimeCount together with edt_account when a code is requested.
     */
    @Id(R.id.btn_getValidateCode)
    @Click
    TextView btn_getValidateCode;
    @Id(R.id.tv_login)
    @Click
    TextView tv_login;
    @Id(R.id.wx_login)
    @Click
    ImageView wx_login;
    /**
     * All server calls on this screen go through this presenter: login, the code request, the
     * WeChat profile and the push ID upload. It is set only in initPresenterComple, so those paths
     * need that method to have run first.
     */
    private WxLoginPresenter mWxLoginPresenter;

    /**
     * getCode replaces this with a new instance each time. cancelTimer acts only on the latest one
     * and does nothing while it is still null.
     */
    private TimeCount timeCount;
   /**
    * Holds the push registration ID last read in cacheLoginData. It starts as an empty string.
    */
   String idString="";
    @Override
    public void initView() {

        // authListener shows this dialog in onStart and closes it in every other callback, so it
        // must exist before the WeChat flow begins.
        dialog = new ProgressDialog(this);



        iv_back.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initPresenterComple() {
        // The activity is passed as both arguments, so the presenter can reach it as a context and
        // as the IwxLoginView that receives results.
        mWxLoginPresenter = new WxLoginPresenter(this, this);


    }

    /**
     * Set from the authorization result map in onComplete. It stays an empty string until then,
     * and becomes null if the map has no "openid" key.
     */
    private String openid = "";
    private String access_token = "";
    private ProgressDialog dialog;
    @Override
    public void onLick(View view) {
        // The cases are keyed by view id, so a clickable view with no case here is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_getValidateCode:
                getCode();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                getToActivity(ForgetPwdActivity.class, null);
                break;
            case R.id.tv_register:
                getToActivity(RegisterPhoneActivity.class, null);
                break;
            case R.id.tv_account_pwd_login:
                getToActivity(LoginActivity.class, null);
                break;
            case R.id.wx_login://微信登录
                doWeixinOpetion();
                break;
            default:
                break;
        }
    }

    @Override
    public void jumpWxLoginPage() {

    }



    /**
     * Receives the events of the WeChat OAuth request started in doWeixinOpetion. Every callback
     * after onStart closes the shared progress dialog.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);

            // If the result map is null, the profile request and the navigation below are both
            // skipped, and the user stays on this screen.
            if (data != null) {
                openid = data.get("openid");
                access_token = data.get("access_token");
                // The profile is requested only when both values are non-empty. For example, a map
                // with an openid but no access_token sends nothing to the presenter.
                if ((!StringUtil.isEmpty(openid)) && (!StringUtil.isEmpty(access_token))) {
                    //获取到数据后请求微信用户信息
                    mWxLoginPresenter.getWxPersonInfo(access_token, openid);
                }
                Intent intent = new Intent(WxLoginActivity.this, MainActivity.class);
                startActivity(intent);

            }

        }

        // Shows a long toast saying the user authorization failed. The Throwable is not shown to
        // the user.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(WxLoginActivity.this, "用户授权失败", Toast.LENGTH_LONG).show();
        }

        // Shows a long toast saying the user cancelled the authorization.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(WxLoginActivity.this, "用户授权被取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Starts WeChat OAuth. The outcome reaches authListener only because onActivityResult forwards
     * results to UMShareAPI.
     */
    public void doWeixinOpetion() {
        UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Checks the account first and then the code. It stops at the first empty one and shows its
     * message. If both are present, the trimmed values go to toLogin.
     */
    private void login() {
        // The text is trimmed before the check, so input made only of spaces counts as empty.
        if (StringUtil.isEmpty(edt_account.getText().toString().trim())) {
            showMession("账号不能为空");
            return;
        }

        if (StringUtil.isEmpty(edt_validate.getText().toString().trim())) {
            showMession("验证码不能为空");
            return;
        }


        mWxLoginPresenter.toLogin(edt_account.getText().toString().trim(), edt_validate.getText().toString().trim());

    }

    /**
     * If checkPhoneNo rejects the number, it returns before any countdown starts or any request is
     * made.
     */
    private void getCode() {
        if (!checkPhoneNo(edt_account)) {
            return;
        }
        // The countdown starts before the code request is sent, so it is already running if the
        // send fails. cancelTimer is the way to stop it.
        timeCount = new TimeCount(60000, 1000, btn_getValidateCode, edt_account);
        timeCount.startTime();
        mWxLoginPresenter.getCode("", edt_account.getText().toString().trim());
    }

    /**
     * onFinish runs before cancel, so TimeCount's end-of-countdown behaviour happens at once, then
     * the timer is cancelled. If no code was ever requested, nothing happens.
     */
    @Override
    public void cancelTimer() {
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    /**
     * Writes three preference entries, then uploads the push registration ID only when
     * isHasCommunity is true and the ID is non-empty.
     */
    @Override
    public void cacheLoginData(UserInfoBean bean, String token, String userInfoJsonString, boolean isHasCommunity) {
        // Clearing the selected community string on every login means a choice made under an
        // earlier account is not kept.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", token);
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", userInfoJsonString);
        //获取registrationId
        if(isHasCommunity){
            idString = JPushInterface.getRegistrationID(this);
            if(!StringUtil.isEmpty(idString)){
                mWxLoginPresenter.uploadJpush(idString);
            }
        }
        saveAccountAndPassword();
    }

    public void saveAccountAndPassword() {
    }

    /**
     * Logs in to JMessage IM asynchronously. Only responseCode 0 counts as success, and any other
     * code leaves everything unchanged with no message.
     */
    @Override
    public void loginJGIM(String account, final String password) {
        JMessageClient.login(account, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    SharePreferenceManager.setCachedPsw(password);

                    //获取个人信息
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    // getAvatarFile can return null. In that case the cached path is set to null
                    // so that a path from an earlier login does not remain.
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    final String username = myInfo.getUserName();
                    final String appKey = myInfo.getAppKey();
                    // A local UserEntry is created and saved only when none exists for this
                    // username and appKey, so repeated logins do not add duplicates.
                    UserEntry user = UserEntry.getUser(username, appKey);
                    if (user == null) {
                        user = new UserEntry(username, appKey);
                        user.save();
                    }
                }
            }
        });
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI save its own state together with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
