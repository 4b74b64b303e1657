/*
 * Resets a password for a phone number that arrives in the launching intent's extras, not the one
 * typed into edt_phone. Requesting a code starts a 60-second countdown on the code button and asks
 * the presenter to send a code. Submit disables its button and calls submit("validate"), which
 * checks the inputs and asks the presenter to validate the code. Called with any other key, submit
 * sends the new password instead. showMession re-enables the submit button, pairing with the
 * disable in the click handler.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRetrieveView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.RetrievePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRetrievePresenter;
import com.velvivia.jx_home.R;

@Layout(R.layout.activity_retrieve_pwd)
public class RetrieveActivity extends BaseActivity implements IRetrieveView{
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_code)
    private EditText edt_code;
    @Id(R.id.edt_pwd)
    private EditText edt_pwd;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.tv_get_code)
    private TextView tv_get_code;
    @Click
    @Id(R.id.tv_submit)
    private TextView tv_submit;
    @Click
    @Id(R.id.iv_switch)
    private ImageView iv_switch;


    private IRetrievePresenter iRetrievePresenter;

    /**
     * Read from the extras key "phone" and left null when there are no extras; every presenter
     * request uses this value.
     */
    private String phone;

    /**
     * Replaced on each code request, so cancelTimer reaches only the most recent countdown.
     */
    private TimeCount timeCount;

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same watcher listens to both fields, so this check runs after an edit to either
            // one.
            if(!edt_code.getText().toString().isEmpty()&&!edt_pwd.getText().toString().isEmpty()){
                initButton(true);
            }else{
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
        Bundle bundle=getIntent().getExtras();
        if(null!=bundle){
            phone=bundle.getString("phone");
        }
        iRetrievePresenter=new RetrievePresenter(RetrieveActivity.this,this);
    }


    private void initButton(boolean isclick){
        tv_submit.setBackgroundColor(getResources().getColor(R.color.main_bg));
    }


    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:{
                finish();
                break;
            }
            case R.id.tv_get_code:{
                getCode();
                break;
            }
            case R.id.tv_submit:{
                // The button stays disabled until showMession re-enables it, which blocks repeated
                // submissions while a request is pending.
                tv_submit.setEnabled(false);
                submit("validate");
                break;
            }
            case R.id.iv_switch: {
                // A tag of "1" marks the password as masked; any other tag, including none, takes
                // the masking branch.
                String key = (String) iv_switch.getTag();
                if ("1".equals(key)) {
                    iv_switch.setTag("0");
                    iv_switch.setImageResource(R.drawable.login_ico_hide);
                    edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    iv_switch.setTag("1");
                    iv_switch.setImageResource(R.drawable.login_ico_show);
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // After changing the input type, the cursor is moved back to the end of the text.
                edt_pwd.setSelection(edt_pwd.getText().toString().length());
            }
        }
    }



    private void getCode() {
        // The countdown runs 60000 ms with 1000 ms ticks, 60 ticks in all, and starts before the
        // code request is sent.
        timeCount = new TimeCount(60000, 1000, tv_get_code, edt_phone);
        timeCount.startTime();
        iRetrievePresenter.getCode(phone);
    }

    @Override
    public void cancelTimer() {
        if (timeCount != null) {
            // onFinish is called directly so its end-of-countdown step runs before the timer is
            // cancelled.
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    @Override
    public void submit(String key) {
        String pwd=edt_pwd.getText().toString().trim();
        String code=edt_code.getText().toString().trim();

        // The code is checked before the password, so if both are empty only the code prompt
        // appears. Either message also re-enables submit.
        if(StringUtil.isEmpty(code)){
            showMession("请输入验证码");
            return;
        }else if(StringUtil.isEmpty(pwd)){
            showMession("请输入新密码");
            return;
        }
        // "validate" only checks the phone and code pair; any other key sends the new password
        // along with the code.
        if("validate".equals(key)){
            iRetrievePresenter.validatePhoneNo(phone,code);
        }else{
            iRetrievePresenter.setPassword(phone,pwd,code);
        }
    }

    @Override
    public void back() {
        finish();
    }


    @Override
    public void showMession(String msg) {
        tv_submit.setEnabled(true);
        ToastUtil.show(RetrieveActivity.this,msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
