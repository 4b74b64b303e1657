/*
 * Collects feedback when a house verification fails: the screen shows the owner's name and phone
 * from the intent extras in masked form, then lets the user enter a name, a contact phone and a
 * note. After the fields are checked, the data goes to ValidateErrorPresenter together with the
 * houseId extra. The presenter drives the progress dialog, toasts, the result dialog and a
 * "refresh_validate" broadcast. The submit button is disabled on each tap and re-enabled by the
 * callback that ends the attempt. On success, closing the dialog finishes this activity and the
 * selection screens before it.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateErrorView;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ValidateErrorPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateErrorPresenter;
import com.velvivia.jx_home.R;

/**
 * Function: 验证信息反馈
 */
@Layout(R.layout.activity_validate_error)
public class ValidateErrorActivity extends BaseActivity implements IValidateErrorView {
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    /**
     * Free-text explanation, required before submit.
     */
    @Id(R.id.edt_content)
    private EditText edt_content;
    /**
     * Shows the validata_error string plus the masked owner details built in initPresenterComple.
     */
    @Id(R.id.tv_info)
    private TextView tv_info;
    @Click
    @Id(R.id.iv_back)
    private ImageView iv_back;
    @Click
    @Id(R.id.tv_submit)
    private TextView tv_submit;
    //是否成功
    private boolean isSuccess;
    private IValidateErrorPresenter iValidateErrorPresenter;
    private Dialog dialog;
    /**
     * Comes from the "houseId" extra; it is passed to the presenter unchanged and stays null if
     * there are no extras.
     */
    private String houseId;
    //姓名、电话
    private String name, phone;

    @Override
    public void initView() {
        // All three inputs feed the same watcher, so the button style reflects whether name,
        // content and phone are all non-empty.
        edt_name.addTextChangedListener(watcher);
        edt_content.addTextChangedListener(watcher);
        edt_phone.addTextChangedListener(watcher);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            name = bundle.getString("name");
            phone = bundle.getString("phone");
        }

        if (!StringUtil.isEmpty(name)) {
            StringBuilder stringBuilder = new StringBuilder(name);
            // Keeps only the first character: "张三丰" becomes "张**", and a one-character name also
            // gets "**" appended.
            name = stringBuilder.replace(1, name.length(), "**").toString();
        }

        // The length check keeps replace(3, 7) in range; for example "13812345678" becomes
        // "138****5678", and shorter numbers are shown unmasked.
        if (!StringUtil.isEmpty(phone) && phone.length() >= 7) {
            StringBuilder stringBuilder = new StringBuilder(phone);
            phone = stringBuilder.replace(3, 7, "****").toString();
        }

        // These three blocks overwrite tv_info in turn, so the last one that applies wins: name
        // only, phone only, or both together; with neither, tv_info keeps its layout text.
        if (!StringUtil.isEmpty(name)) {
            tv_info.setText(getResources().getString(R.string.validata_error) + "请确认您的信息(业主姓名：" + name + ")，并填写必要的信息以便我们为您更好的服务。我们收到信息后会尽快处理。");
        }
        if (!StringUtil.isEmpty(phone)) {
            tv_info.setText(getResources().getString(R.string.validata_error) + "请确认您的信息(业主预留手机号：" + phone + ")，并填写必要的信息以便我们为您更好的服务。我们收到信息后会尽快处理。");
        }

        if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(name)) {
            tv_info.setText(getResources().getString(R.string.validata_error) + "请确认您的信息(业主姓名：" + name + "，业主预留手机号：" + phone + ")，并填写必要的信息以便我们为您更好的服务。我们收到信息后会尽快处理。");
        }

        ValidatePersonInfo infoBean = getUserInfoDetail();
        if (infoBean != null && infoBean.getPhoneJson() != null) {
            // Unlike the company form, this field stays editable, so the prefilled number is only
            // a default the user can change.
            edt_phone.setText(infoBean.getPhoneJson().getPhone());
        }

        iValidateErrorPresenter = new ValidateErrorPresenter(this);

    }

    /**
     * Carries houseId under the "refresh_validate" action so that receivers registered for it can
     * refresh that house's verification state.
     */
    @Override
    public void sendRefreshBroadCastReceiver(String houseId) {
        //发送广播
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        intent.putExtras(bundle);
        intent.setAction("refresh_validate");
        sendBroadcast(intent);
    }

    @Override
    public void onLick(View viewId) {
        switch (viewId.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Disabled up front to block duplicate requests; showMessage, showTipDialog or the
                // dialog's close listener enables it again.
                tv_submit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        if (edt_name.getText().toString().isEmpty()) {
            showMessage("请输入真实姓名");
            return;
        }

        // Trimmed for both the empty check and the format check, but the untrimmed text is what
        // gets submitted.
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            showMessage("请填写联系电话");
            return;
        }
        if (!StringUtil.checkMobileNumber(edt_phone.getText().toString().trim())) {
            showMessage("联系电话不合法");
            return;
        }

        if (edt_content.getText().toString().isEmpty()) {
            showMessage("请输入其他说明");
            return;
        }

        // houseId may be null when the activity was started without extras; it is passed as is.
        iValidateErrorPresenter.submit(houseId, edt_phone.getText().toString(), edt_name.getText().toString(), edt_content.getText().toString());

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
            // Only changes the background; the button stays clickable, so submit() repeats these
            // checks and adds the phone format test.
            if (!edt_name.getText().toString().isEmpty() && !edt_content.getText().toString().isEmpty() && !edt_phone.getText().toString().isEmpty()) {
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

    @Override
    public void showMessage(String mession) {
        // Each validation failure or error message ends the attempt, so the button is enabled
        // again here.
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
        // A dialog that still exists is reused with its original text; the close listener nulls it
        // so the next result gets a new one.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }

        showDialog(dialog);

    }


    @Override
    public void showDialog(Dialog dialog) {
        // Guards against calling show() on a dialog that is already visible.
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
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                // Nulling here lets showTipDialog build a new dialog with the next message.
                dialog = null;
            }

            tv_submit.setEnabled(true);

            if (isSuccess) {
                // On success this closes the user-type, building, room and community selection
                // screens along with this one, so the user leaves the whole verification flow;
                // after a failure the form stays open.
                ActivityTask.getInstance().finishActivity(SelectUserTypeActivity.class, SelectBuildingActivity.class, SelectRoomActivity.class, SwitchCommunityActivity.class, ValidateErrorActivity.class);

            }
        }
    };

}
