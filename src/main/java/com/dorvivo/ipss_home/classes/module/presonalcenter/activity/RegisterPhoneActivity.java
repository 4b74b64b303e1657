/*
 * Collects a phone number for registration, checks it locally, and hands it to the presenter with
 * checkPhone. The presenter then answers through the IRegisterPhoneView callbacks. goNext opens
 * the registration screen with the number, and showTipDialog offers login when the number is
 * taken. cacheLoginData and loginJGIM store the token and user data, upload the push registration
 * ID and sign into JMessage IM. The text watcher only toggles the delete icon and the Next
 * button's background. The cached dialog field is shared by showTipDialog and both dialog
 * listeners.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.RegisterPhonePrensenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPhonePrensenter;
import com.velvivia.jx_home.R;

import java.io.File;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

@Layout(R.layout.activity_register_phone)
public class RegisterPhoneActivity extends BaseActivity implements IRegisterPhoneView{
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.iv_del)
    private ImageView iv_del;
    @Click
    @Id(R.id.tv_yszc)
    private TextView tv_yszc;
    @Click
    @Id(R.id.tv_agreement)
    private TextView tv_agreement;
    @Click
    @Id(R.id.tv_next)
    private TextView tv_next;

    /**
     * Created in initPresenterComple, which must run before onLick or cacheLoginData use it.
     */
    private IRegisterPhonePrensenter iRegisterPhonePrensenter;

    /**
     * Null means the next showTipDialog builds a fresh dialog; both dialog listeners reset it to
     * null after cancelling.
     */
    private Dialog dialog;


    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit. An empty field hides the clear icon and greys the Next
            // button; any other text shows both as active.
            if(edt_phone.getText().toString().isEmpty()){
                iv_del.setVisibility(View.GONE);
                initButton(false);
            }else{
                iv_del.setVisibility(View.VISIBLE);
                initButton(true);
            }
        }
    };

    @Override
    public void initView() {
        edt_phone.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        iRegisterPhonePrensenter=new RegisterPhonePrensenter(RegisterPhoneActivity.this,this);
    }

    @Override
    public void onLick(View v){
        switch (v.getId()) {
            case R.id.id_title_menu:{
                finish();
                break;
            }
            case R.id.tv_yszc:{
                getToActivity(YszcActivity.class,null);
                break;
            }
            case R.id.iv_del:{
                edt_phone.setText("");
                break;
            }
            case R.id.tv_agreement:{
                getToActivity(UserProtocolActivity.class,null);
                break;
            }
            case R.id.tv_next:{
                // Validation errors appear as a toast and stop here, so the presenter only
                // receives a trimmed, well-formed number.
                if(checkPhoneNo())
                    iRegisterPhonePrensenter.checkPhone(edt_phone.getText().toString().trim());
                break;
            }
        }
    }

    /**
     * Only the background drawable changes; tv_next stays clickable either way, which is why the
     * tv_next handler still runs checkPhoneNo.
     */
    private void initButton(boolean isclick){
        if(isclick){
            tv_next.setBackgroundResource(R.drawable.bg_login);
        }else{
            tv_next.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    /**
     * 校验手机号
     */
    public boolean checkPhoneNo(){
        // The text is trimmed first, so a field holding only spaces counts as empty and gets the
        // empty-number message rather than the invalid one.
        if(StringUtil.isEmpty(edt_phone.getText().toString().trim())){
            showErroeMsg("手机号为空");
            return false;
        }else if(!StringUtil.checkMobileNumber(edt_phone.getText().toString().trim())){
            showErroeMsg("手机号不合法");
            return false;
        }
        return true;
    }

    /**
     * 手机号可用，跳转注册
     */
    @Override
    public void goNext() {
        Bundle bundle=new Bundle();
        // The trimmed number is passed under the key "phone" to RegisterActivity.
        bundle.putString("phone",edt_phone.getText().toString().trim());
        getToActivity(RegisterActivity.class,bundle);
    }

    @Override
    public void cacheLoginData(UserInfoBean infoBean, String key, String userInfoStr) {
        // The token key and the user-info string are written to the application-wide shared
        // preferences before the push ID is uploaded.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_token_key",key);
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_userinfo",userInfoStr);
        String Jpush = JPushInterface.getRegistrationID(RegisterPhoneActivity.this);
        // The push ID is uploaded only when JPush has returned a non-empty registration ID.
        if(!StringUtil.isEmpty(Jpush))
            iRegisterPhonePrensenter.uploadJpush(Jpush);
    }


    @Override
    public void loginJGIM(String username,final String password) {
        // Login completes asynchronously; a result code of 0 means success, and any other code is
        // ignored without feedback.
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if(i==0){
                    // The avatar path is cached when the IM profile has an avatar file and cleared
                    // to null otherwise.
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String userName = myInfo.getUserName();
                    final String appKey = myInfo.getAppKey();
                    // A local UserEntry for this user name and app key is created only when none
                    // exists, so repeated logins do not add duplicates.
                    UserEntry user = UserEntry.getUser(userName, appKey);
                    if (user == null) {
                        user = new UserEntry(userName, appKey);
                        user.save();
                    }
                }
            }
        });
    }


    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(RegisterPhoneActivity.this,msg);
    }

    @Override
    public void onRequestStart() {
        // A cancellable progress dialog is shown until onRequestEnd dismisses it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }


    @Override
    public void showTipDialog() {
        // The dialog is built once and reused until a button press clears the field.
        if(null==dialog){
            dialog=DialogUtil.showNoramlUpdateCustomDialog(RegisterPhoneActivity.this,"温馨提示","该手机号已被注册","取消","立即登录",cancelClickListener,okClickListener);
        }
        showDialog(dialog);
    }
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The dialog is cancelled and released only while it is showing; otherwise the
            // reference is kept.
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }

        }
    };
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
            // "Log in now" closes this screen in every case, whether or not a dialog was
            // cancelled.
            finish();

        }
    };

    @Override
    public void showDialog(Dialog dialog) {
        // This parameter shadows the field. A null dialog or one already visible is left alone.
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
