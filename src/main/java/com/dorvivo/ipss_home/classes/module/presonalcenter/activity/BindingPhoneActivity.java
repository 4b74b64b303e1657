/*
 * Binds a phone number by verification code. initPresenterComple reads phone and openid from the
 * launch extras and creates the presenter. The get-code button starts a 60-second countdown and
 * asks the presenter to send a code. Submit sends phone, code and openid to setBind. The presenter
 * answers through cacheLoginData, which stores the token and user info and uploads the JPush
 * registration ID, through loginJGIM, which logs in to JMessage IM, and through showMession and
 * showTipDialog. The submit button is disabled on each click and is re-enabled only in
 * showMession.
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
import com.dorvivo.ipss_home.classes.genneral.utils.TimeCount;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IBindingPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.BindingPhonePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IBindingPhonePresenter;
import com.velvivia.jx_home.R;

import java.io.File;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

/**
 * @Function:  绑定手机号
 */
@Layout(R.layout.activity_binding_phone)
public class BindingPhoneActivity extends BaseActivity implements IBindingPhoneView {

    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_code)
    private EditText edt_code;
    @Id(R.id.tv_get_code)
    @Click
    private TextView tv_get_code;
    @Id(R.id.tv_submit)
    @Click
    private TextView tv_submit;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    private Dialog dialog;
    private TimeCount timeCount;
    private IBindingPhonePresenter iBindingPhonePresenter;
    private String phone,openid;

    @Override
    public void initView() {
        // The watcher only restyles the submit button. It does not enable or disable it, so
        // submit() still checks the code itself.
        edt_code.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        // With no extras, phone and openid stay null until getCode replaces phone with a typed
        // number.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            phone = bundle.getString("phone");
            openid = bundle.getString("openid");
        }
        iBindingPhonePresenter = new BindingPhonePresenter(this,this);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads edt_code itself, which is the only field this watcher is attached to. Spaces
            // alone count as non-empty here, but submit() trims them and then asks for a code.
            if(edt_code.getText().toString().isEmpty()) {
                initButton(false);
            } else {
                initButton(true);
            }
        }
    };

    private void initButton(boolean isclick) {
        if(isclick) {
            tv_submit.setBackgroundResource(R.drawable.bg_login);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    /**
     * 缓存登录数据
     * @param token
     * @param userInfoBean
     * @param userInfoString
     */
    @Override
    public void cacheLoginData(UserInfoBean userInfoBean, String token, String userInfoString) {
        // Stores both values under fixed keys in the application-wide SharedPreferences, where
        // other screens can read them.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key",token);
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo",userInfoString);
        //极光设备注册
        String registrationID = JPushInterface.getRegistrationID(BindingPhoneActivity.this);
        // The upload is skipped when JPush has not yet produced a registration ID, so nothing is
        // sent for that device.
        if (!StringUtil.isEmpty(registrationID)) {
            iBindingPhonePresenter.uploadJpush(registrationID);
        }
    }

    /**
     * 调用极光客户端登录
     * @param userName
     * @param psw
     */
    @Override
    public void loginJGIM(String userName, final String psw) {
        // The password is captured as final so the async callback can cache it. Only status 0 is
        // acted on, and any other status is ignored without a message.
        JMessageClient.login(userName, psw, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    SharePreferenceManager.setCachedPsw(psw);
                    UserInfo userInfo = JMessageClient.getMyInfo();
                    // When there is no avatar file, the cached path is cleared to null rather than
                    // left at an earlier account's value.
                    File imgfile = userInfo.getAvatarFile();
                    if (imgfile != null) {
                        SharePreferenceManager.setCachedAvatarPath(imgfile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String userName = userInfo.getUserName();
                    String appKey = userInfo.getAppKey();
                    // A local UserEntry is saved only when none exists for this user name and app
                    // key, so repeated logins don't add duplicates.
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
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_submit:
                // Disabling first blocks repeat taps while a bind request is pending. showMession
                // is the only place that enables it again, and that includes the empty-code
                // prompt.
                tv_submit.setEnabled(false);
                submit();
                break;
        }
    }

    private void getCode() {
        // 60000 ms in total with 1000 ms ticks, which gives 60 countdown steps. The timer gets
        // both the button and the phone field, and every click replaces the previous TimeCount.
        timeCount = new TimeCount(60000, 1000, tv_get_code, edt_phone);//构造CountDownTimer对象
        timeCount.startTime();
        // The code goes to the number typed into edt_phone, or to the phone passed in the extras
        // when nothing is typed.
        String typedPhone = edt_phone.getText().toString().trim();
        if (!StringUtil.isEmpty(typedPhone)) {
            phone = typedPhone;
        }
        iBindingPhonePresenter.getCode(phone);
    }

    @Override
    public void cancelTimer() {
        // onFinish is called directly so the end-of-countdown handling runs at once, and cancel
        // then stops any further ticks.
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    @Override
    public void submit() {
        String code = edt_code.getText().toString().trim();
        if(StringUtil.isEmpty(code)) {
            showMession("请输入验证码");
            return;
        }
        // phone is the value from the last getCode call, or from the extras. A number typed after
        // that but not used for a code request is not sent.
        iBindingPhonePresenter.setBind(phone,code,openid);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showMession(String mession) {
        // Every message re-enables submit, so an error or prompt lets the user try again.
        tv_submit.setEnabled(true);
        ToastUtil.show(BindingPhoneActivity.this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is cleared so the next showTipDialog builds a fresh one with the new
            // text.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    @Override
    public void showTipDialog(String result) {
        // While an earlier dialog still exists, it is reused as it is and the new result text is
        // not shown.
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this,"温馨提示", result, "确定", okClickListener);
            // Back cannot dismiss it, so the confirm button (okClickListener) is the only way to
            // close it.
            dialog.setCancelable(false);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // The isShowing check keeps a dialog that is already visible from being shown a second
        // time.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

}
