/*
 * Sets a password for a phone number received through the launching intent after an SMS code
 * check. initPresenterComple reads the phone, type and openid extras and builds RegisterPresenter
 * from them, so the presenter exists only after that step. getCode starts a 60-second countdown
 * and asks the presenter to send a code; submit checks the code and password before calling
 * register. The submit button's background shows whether both fields are filled, and showMession
 * enables it again after any rejected attempt.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeCount;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.RegisterPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPresenter;
import com.velvivia.jx_home.R;

@Layout(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements IRegisterView {

    @Id(R.id.edt_pwd)
    private EditText edt_pwd;
    @Click
    @Id(R.id.iv_switch)
    private ImageView iv_switch;
    @Click
    @Id(R.id.tv_submit)
    private TextView tv_submit;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.tv_get_code)
    private TextView tv_get_code;
    private IRegisterPresenter iRegisterPresenter;
    /**
     * Extras from the launching intent; all three stay null when the intent carries no extras.
     */
    private String openid, type,phone;
    private TimeCount timeCount;
    @Id(R.id.edt_code)
    private EditText edt_code;

    /**
     * Shared by the code and password fields, so an edit to either checks both. The button looks
     * active only while both are non-empty, untrimmed, so spaces count; only its background
     * changes, not whether it can be clicked.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!edt_pwd.getText().toString().isEmpty() && !edt_code.getText().toString().isEmpty()) {
                initButton(true);
            } else {
                initButton(false);
            }
        }
    };

    @Override
    public void initView() {
        edt_code.addTextChangedListener(watcher);
        edt_pwd.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone=bundle.getString("phone");
            type = bundle.getString("type");
            openid = bundle.getString("openid");
        }
        // type and openid are fixed at construction, while phone is passed with each getCode and
        // register call.
        iRegisterPresenter = new RegisterPresenter(RegisterActivity.this,this,type,openid);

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
                // Disabled before submitting so a second tap cannot send another request; every
                // validation failure goes through showMession, which enables it again.
                tv_submit.setEnabled(false);
                submit("validate");
                break;
            case R.id.iv_switch:
                // The tag records the current mode: "1" means masked, so a tap shows the text and
                // stores "0"; any other tag, including none, masks the field and stores "1".
                String tag = (String) iv_switch.getTag();
                if ("1".equals(tag)) {
                    iv_switch.setTag("0");
                    iv_switch.setImageResource(R.drawable.login_ico_hide);
                    edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    iv_switch.setTag("1");
                    iv_switch.setImageResource(R.drawable.login_ico_show);
                    edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Keeps the cursor at the end of the text after the input type changes.
                edt_pwd.setSelection(edt_pwd.getText().toString().length());
                break;
        }
    }

    private void initButton(boolean isclick) {
        if (isclick) {
            tv_submit.setBackgroundResource(R.drawable.bg_login);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    private void getCode(){
        // A new TimeCount is created on each tap and replaces the stored reference; 60000 ms in
        // 1000 ms steps gives 60 ticks. The code request goes to the phone from the intent, not to
        // edt_phone.
        timeCount = new TimeCount(60000, 1000, tv_get_code, edt_phone);
        timeCount.startTime();
        iRegisterPresenter.getCode(phone);
    }

    @Override
    public void cancelTimer() {
        // Runs onFinish by hand before cancel so the countdown's finish handling happens right
        // away instead of waiting for the time to run out.
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    @Override
    public void submit(String type) {
        // Checks run in order: code present, password present, password length. Example: "abc12"
        // trims to 5 characters and is rejected with the at-least-6 message.
        String pwd = edt_pwd.getText().toString().trim();
        String code = edt_code.getText().toString().trim();
        if(StringUtil.isEmpty(code)){
            showMession("请输入验证码");
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            showMession("请输入登录密码");
            return;
        }
        if (pwd.trim().length() < 6) {
            showMession("登录密码至少6位");
            return;
        }
        iRegisterPresenter.register(phone,pwd,code);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showMession(String mession) {
        tv_submit.setEnabled(true);
        ToastUtil.show(this,mession);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // Shows the loading dialog only when asked; onRequestEnd cancels it either way.
        if(isShowDialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDialog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
