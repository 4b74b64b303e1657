/*
 * First step of password recovery: the user enters a phone number, which is checked locally before
 * RetrieveActivity is opened with it under the "phone" key. A text watcher keeps the clear icon
 * and the next button's background in step with whether the field is empty. Progress and message
 * callbacks show a loading dialog and toasts.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.text.Editable;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IForgetPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ForgetPwdPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IForgetPwdPresenter;
import com.velvivia.jx_home.R;

/**
 * 忘记密码
 */
@Layout(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements IForgetPwdView {

    private IForgetPwdPresenter iForgetPwdPresenter;

    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.iv_del)
    @Click
    private ImageView iv_del;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Click
    @Id(R.id.tv_next)
    private TextView tv_next;

    @Override
    public void initView() {
        // Registered here so the icon and button state follow every edit, including a clear
        // through iv_del.
        edt_phone.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        iForgetPwdPresenter = new ForgetPwdPresenter(this, this);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.iv_del:
                // Clearing fires the watcher, which hides this icon again.
                edt_phone.setText("");
                break;
            case R.id.tv_next:
                // Navigation happens only when checkPhoneNo passes; a failure toasts a reason and
                // the screen stays open.
                if (checkPhoneNo()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", edt_phone.getText().toString());
                    getToActivity(RetrieveActivity.class,bundle);
                }
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text hides the clear icon and shows the inactive background; any text, even
            // spaces, shows the icon and the active background.
            if (edt_phone.getText().toString().isEmpty()) {
                iv_del.setVisibility(View.GONE);
                initButton(false);
            } else {
                iv_del.setVisibility(View.VISIBLE);
                initButton(true);
            }
        }
    };

    /**
     * Checks the trimmed number in order and stops at the first failure: empty, length not exactly
     * 11, then StringUtil's format test; e.g. a 10-digit entry fails the length check and never
     * reaches the format test.
     */
    public boolean checkPhoneNo() {
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "手机号为空");
            return false;
        }
        if (edt_phone.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "手机号长度错误");
            return false;
        }
        if (!StringUtil.checkMobileNumber(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * Only swaps the background; tv_next stays clickable either way, so checkPhoneNo is what gates
     * the next step.
     */
    private void initButton(boolean isclick) {
        if (isclick) {
            tv_next.setBackgroundResource(R.drawable.bg_login);
        } else {
            tv_next.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    @Override
    public void back() {
        finish();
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

}
