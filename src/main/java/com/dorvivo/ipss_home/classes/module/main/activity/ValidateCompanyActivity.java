/*
 * Runs the property verification form: the user enters a name and a company field, with the phone
 * number read-only and prefilled from the stored user info, then submits through
 * ValidateCompanyPrensenter. The presenter reports back through the view callbacks: a progress
 * dialog for the request, a toast for errors, and a tip dialog with the result. The submit button
 * is disabled on each tap and re-enabled by whichever of those callbacks ends the attempt. On
 * success, closing the tip dialog finishes the activity.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateCompanyView;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ValidateCompanyPrensenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateCompanyPrensenter;
import com.velvivia.jx_home.R;

/**
 * Function: 物业验证
 */
@Layout(R.layout.activity_validate_company)
public class ValidateCompanyActivity extends BaseActivity implements IValidateCompanyView {
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_company)
    private EditText edt_company;
    @Click
    @Id(R.id.iv_back)
    private ImageView iv_back;
    @Click
    @Id(R.id.tv_submit)
    private TextView tv_submit;
    //是否成功
    private boolean isSuccess;
    private IValidateCompanyPrensenter iValidateCompanyPrensenter;
    /**
     * Cached tip dialog; the close listener sets it back to null, so the next result builds a
     * fresh one.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        // The phone is not typed here; it is filled from the stored user info, so the watcher
        // tracks only the name and company fields.
        edt_phone.setEnabled(false);
        edt_name.addTextChangedListener(watcher);
        edt_company.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        // If there is no user info or no phone record, the phone field stays empty and an empty
        // phone string is submitted.
        ValidatePersonInfo infoBean = getUserInfoDetail();
        if (infoBean != null && infoBean.getPhoneJson() != null) {
            edt_phone.setText(infoBean.getPhoneJson().getPhone());
        }

        iValidateCompanyPrensenter = new ValidateCompanyPrensenter(this);
    }

    @Override
    public void onLick(View viewId) {
        switch (viewId.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Disabled before validation so a second tap cannot send a duplicate request;
                // showMession, showTipDialog or the dialog's close listener enables it again.
                tv_submit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Each failed check goes through showMession, which also re-enables the submit button.
        if (edt_name.getText().toString().isEmpty()) {
            showMession("请填写真实姓名");
            return;
        }

        if (edt_company.getText().toString().isEmpty()) {
            showMession("请填写推荐人手机号");
            return;
        }


        iValidateCompanyPrensenter.submit(edt_name.getText().toString(),
                edt_phone.getText().toString(),
                edt_company.getText().toString());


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
            // This only swaps the background between bg_login and bg_no_click; the button stays
            // clickable, and submit() still does the real empty checks.
            if (!edt_company.getText().toString().isEmpty() && !edt_name.getText().toString().isEmpty()) {
                initButton(true);
            } else {
                initButton(false);
            }
        }
    };


    /**
     * 初始化按钮
     */
    private void initButton(boolean isclick) {
        //初始化按钮状态
        if (isclick) {
            tv_submit.setBackgroundResource(R.drawable.bg_login);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    /**
     * 网络请求 返回
     */
    @Override
    public void back() {
        finish();
    }

    @Override
    public void showMession(String mession) {
        // Re-enabled here because a validation failure or an error ends the attempt without a
        // dialog.
        tv_submit.setEnabled(true);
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
    public void showTipDialog(String logStr, boolean isSuccess) {

        tv_submit.setEnabled(true);
        this.isSuccess = isSuccess;
        // An existing dialog is shown again as it is and is not rebuilt with the new logStr.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }

        showDialog(dialog);

    }


    @Override
    public void showDialog(Dialog dialog) {
        // The isShowing check keeps a second result from calling show() on a dialog that is
        // already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭dialog监听
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the field after cancel makes the next showTipDialog build a new dialog with
            // the new text.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            tv_submit.setEnabled(true);

            // Only a successful submission leaves the screen; after a failure the form stays so
            // the user can edit and retry.
            if (isSuccess) {
                finish();
            }
        }
    };

}
