/*
 * Lets the user pick an identity type for the room whose id and name come in the launching extras,
 * then submits that choice through the presenter. The presenter fills the content layout with the
 * choices, and this screen receives the chosen code through initButton(String). Before submitting,
 * the code checks that the cached user info holds a phone. If it does not, a two-button dialog
 * offers to open PersonInfoActivity, and onResume asks the presenter for the user info again on
 * each return. Both prompts share one dialog field, and a successful tip closes this screen
 * together with the earlier selection screens.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectUserTypeView;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.SelectUserTypePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectUserTypePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.velvivia.jx_home.R;

/**
 * 验证  选择用户类型
 */
@Head(R.layout.activity_top)
@Layout(R.layout.activity_select_user_type)
public class SelectUserTypeActivity extends BaseActivity implements ISelectUserTypeView {

    /**
     * Built in initPresenterComple; onResume calls it, so the presenter must exist before the
     * first resume.
     */
    private ISelectUserTypePresenter iSelectUserTypePresenter;

    @Id(R.id.tv_name)
    private TextView tv_name;

    /**
     * Room id from the "id" extra; it stays null when the activity starts without extras and is
     * passed to submit as it is.
     */
    private String rid;
    private String name;

    /**
     * Identity code set by initButton(String); submit is refused with a toast while it is null or
     * empty.
     */
    private String code;

    @Click
    @Id(R.id.tv_submit)
    private TextView tv_submit;

    @Id(R.id.content)
    private LinearLayout content;

    /**
     * The one dialog shown by either showTipDialog or showNoramlDialog; each builds it only while
     * this is null, and every button listener cancels it and clears the field so the next prompt
     * builds a fresh one.
     */
    private Dialog dialog;
    @Click
    @Id(R.id.iv_back)
    private ImageView iv_back;
    /**
     * Result of the last tip, read when its confirm button is pressed to decide whether to close
     * the selection screens.
     */
    private boolean isSuccess;

    /**
     * Read in initView and again on each submit; if null or without a phone, submit is replaced by
     * the prompt to add a phone number.
     */
    private ValidatePersonInfo personInfo;//校验用户信息

    /**
     * Cancel button of the missing-phone dialog: it only closes the dialog and re-enables submit.
     */
    View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            tv_submit.setEnabled(true);
        }
    };
    /**
     * Confirm button of the missing-phone dialog: it closes the dialog and opens
     * PersonInfoActivity; onResume refreshes the user info when the user comes back.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            tv_submit.setEnabled(true);
            //去补充手机号码
            getToActivity(PersonInfoActivity.class, null);
        }
    };
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            tv_submit.setEnabled(true);
            // On success this activity and the building, room and community selection screens are
            // finished together; on failure the user stays here and can try again.
            if (isSuccess) {
                //成功完成所有状态
                ActivityTask.getInstance().finishActivity(SelectUserTypeActivity.class, SelectBuildingActivity.class, SelectRoomActivity.class, SwitchCommunityActivity.class);
            }

        }
    };

    @Override
    public void initView() {
        personInfo = getUserInfoDetail();
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rid = bundle.getString("id");
            name = bundle.getString("name");
            tv_name.setText(name);
        }
        // The content layout is handed to the presenter, which builds the identity choices into
        // it; getUserRelate starts that load.
        iSelectUserTypePresenter = new SelectUserTypePresenter(this, this, content);
        iSelectUserTypePresenter.getUserRelate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PersonInfoActivity, so a newly added
        // phone can be picked up before the next submit.
        iSelectUserTypePresenter.getPersonInfo();
    }

    @Override
    public void sendRefreshBroadCastReceiver(String houseId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        intent.putExtras(bundle);
        intent.setAction("refresh_validate");
        sendBroadcast(intent);
    }

    @Override
    public void showMessage(String mession) {
        // Submit was disabled on click, so every toast re-enables it.
        tv_submit.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void initButton() {
        tv_submit.setEnabled(true);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(SelectUserTypeActivity.this);
    }

    @Override
    public void initButton(String code) {
        // Stores the chosen identity and switches the submit button to its active background;
        // enabling the button is left to the other callbacks.
        this.code = code;
        tv_submit.setBackgroundResource(R.drawable.bg_login);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Disabled to block a second submit while this one is pending; toasts, tip dialogs
                // and the dialog buttons re-enable it.
                tv_submit.setEnabled(false);
                // Read here: getPersonInfo stores the fresh info only when its answer arrives.
                personInfo = getUserInfoDetail();
                // All three checks are needed: the info may be absent, may lack a phone object, or
                // may hold an empty phone.
                if (personInfo != null && personInfo.getPhoneJson() != null && !StringUtil.isEmpty(personInfo.getPhoneJson().getPhone())) {
                    if (!StringUtil.isEmpty(code)) {
                        iSelectUserTypePresenter.submit(rid, code);
                    } else {
                        showMessage("请选择身份信息");
                    }
                } else {
                    showNoramlDialog("请补充个人手机号码");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showTipDialog(String logStr, boolean isSuccess) {
        tv_submit.setEnabled(true);
        // Kept for cancelClickListener, which runs when the user confirms this tip.
        this.isSuccess = isSuccess;
        // Built only while no dialog is held; showDialog then shows it unless it is already on
        // screen.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    public void showNoramlDialog(String msg) {
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", msg, "取消", "确定", delClickListener, okClickListener);
            // Not cancelable, so the dialog closes only through its two buttons, which also
            // re-enable submit.
            dialog.setCancelable(false);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Calling this again while the dialog is visible does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
