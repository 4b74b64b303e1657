/*
 * Activity that shows the user's internal-employee verification status and decides what the main
 * button does. Each time it resumes it asks the presenter for person info and for the latest
 * employee application. The presenter answers through initPhone, which stores the customer-service
 * number, and initData, which stores the application and repaints the header, texts and images for
 * its status code. The submit button branches on that stored application, and the tip dialogs
 * share one dialog field plus an isClick flag that the OK listener reads.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateInsideView;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateInsideBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ValidateInsidePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateInsidePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.velvivia.jx_home.R;

/**
 * 内部用户认证
 */
@Head(R.layout.activity_top)
@Layout(R.layout.activity_validate_inside)
public class ValidateInsideActivity extends BaseActivity implements IValidateInsideView {

    /**
     * Clicking asks the presenter for an invitation code; initData makes this view visible and
     * labels it in the status 1 branch.
     */
    @Id(R.id.tv_share)
    @Click
    private TextView tv_share;
    @Id(R.id.iv_validate)
    private ImageView iv_validate;
    @Id(R.id.iv_status)
    private ImageView iv_status;
    @Id(R.id.tv_desc)
    private TextView tv_desc;
    @Id(R.id.iv_img)
    private ImageView iv_img;

    @Id(R.id.tv_submit)
    @Click
    private TextView tv_submit;

    @Id(R.id.tv_house_name)
    private TextView tv_house_name;

    @Id(R.id.tv_nickname)
    private TextView tv_nickname;

    @Id(R.id.view_top)
    private View view_top;

    @Id(R.id.ll_contact)
    @Click
    private LinearLayout ll_contact;

    @Id(R.id.iv_back)
    @Click
    private ImageView iv_back;

    /**
     * Customer-service number from initPhone; while it is null or empty, every call action shows
     * the "no customer service number" tip instead of a call dialog.
     */
    private String phone;
    private IValidateInsidePresenter iValidateInsidePresenter;
    /**
     * Latest application from initData; null means no application exists, and statuses 0, 1, 9 and
     * 10 each get their own screen.
     */
    private ValidateInsideBean bean;

    /**
     * Shared by showTipDialog and showNoramlDialog; it is built once and reused until a button
     * listener sets it back to null.
     */
    private Dialog dialog;
    /**
     * Set by each tip call; when true, the OK button also opens PersonInfoActivity after closing
     * the dialog.
     */
    private boolean isClick = false;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        // The nickname comes from the locally held user info and is left blank when that info or
        // its name part is missing.
        ValidatePersonInfo validatePersonInfo = getUserInfoDetail();
        if (validatePersonInfo != null && validatePersonInfo.getNameJson() != null) {
            tv_nickname.setText(validatePersonInfo.getNameJson().getName());
        }
        // onResume calls this presenter, so it must be created here before the first resume.
        iValidateInsidePresenter = new ValidateInsidePresenter(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the status screen refreshes after the user returns
        // from company verification or the personal info screen.
        iValidateInsidePresenter.getPersonInfo();
        iValidateInsidePresenter.getLastEmployeeApply();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {

            case R.id.tv_submit:
                // With no application, or with a rejected (9) or not-started (10) one, the button
                // starts verification. For example, status 9 opens ValidateCompanyActivity, and
                // status 1 does nothing here.
                if (null == bean || bean.getStatus() == 9 ||
                        bean.getStatus() == 10) {
                    if (null == bean) {
                        // With no application at all, the user's phone is checked first and an
                        // approval request is sent only if a phone exists.
                        getemployeeApprove();
                    } else {
                        getToActivity(ValidateCompanyActivity.class, null);
                    }
                } else if (bean != null) {
                    // Status 0 (pending) turns the button into "contact customer service".
                    if (bean.getStatus() == 0) {
                        if (!StringUtil.isEmpty(phone)) {
                            showPhoneCallDialog(phone);
                        } else {
                            showTipDialog("暂无客服号码", false);
                        }
                    }
                }
                break;
            case R.id.ll_contact:
                if (!StringUtil.isEmpty(phone)) {
                    showPhoneCallDialog(phone);
                } else {
                    showTipDialog("暂无客服号码", false);
                }
                break;
            case R.id.tv_share:
                iValidateInsidePresenter.getInvitationCode();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The returned share code is not used on this screen.
     */
    @Override
    public void initShareCode(String shareCode) {
    }

    /**
     * Shows the same pending texts and images as the status 0 branch of initData, but does not
     * change the stored bean.
     */
    @Override
    public void initShowMsg() {
        tv_house_name.setText("资料已提交，等待审核");
        tv_submit.setText("联系客服");
        iv_img.setImageResource(R.drawable.interior_ico_illus_wait);
        iv_status.setImageResource(R.drawable.auto_ico_tag_wait);
        view_top.setBackgroundResource(R.drawable.bg_validate_wait);
        tv_desc.setText("感谢您的认证！我们将会尽快审核，如急用可联系客服加急处理，谢谢您的合作。");
    }

    @Override
    public void getemployeeApprove() {
        // With no user info nothing happens. With a missing or empty phone, the two-button dialog
        // is shown with isClick true, so OK leads to PersonInfoActivity to add the number.
        ValidatePersonInfo info = getUserInfoDetail();
        if (info != null) {
            if (info.getPhoneJson() == null || StringUtil.isEmpty(info.getPhoneJson().getPhone())) {
                showNoramlDialog("请补充个人手机号码", true);
            } else {
                iValidateInsidePresenter.getemployeeApprove(info.getPhoneJson().getPhone());
            }

        }
    }

    @Override
    public void initData(ValidateInsideBean bean) {
        this.bean = bean;

        // Visibilities are reset first because initData runs on every resume; otherwise views
        // shown for an earlier status would stay visible.
        iv_validate.setVisibility(View.GONE);
        ll_contact.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_nickname.setVisibility(View.GONE);
        iv_status.setVisibility(View.VISIBLE);
        // A status outside 0, 1, 9 and 10 keeps only these reset visibilities and leaves the texts
        // and images as they were.
        if (null != bean) {
            if (bean.getStatus() == 9) {
                tv_house_name.setText("认证未通过审核");
                // The company name is spliced into the rejection text; if it is null, the string
                // "null" appears.
                tv_desc.setText("非常抱歉，您的认证（" + bean.getCompanyName() + "企业）未通过审核。如有异议，可联系客服处理，或者您也可以重新认证。");
                tv_submit.setText("重新认证");
                iv_img.setImageResource(R.drawable.interior_ico_illus_not);
                iv_status.setImageResource(R.drawable.auto_ico_tag_not);
                view_top.setBackgroundResource(R.drawable.bg_validate_nopass);
                ll_contact.setVisibility(View.VISIBLE);

            } else if (bean.getStatus() == 1) {
                tv_house_name.setText(bean.getCompanyName());
                iv_validate.setVisibility(View.VISIBLE);
                // Once approved, the submit button is hidden and the share entry and nickname are
                // shown instead.
                tv_submit.setVisibility(View.GONE);
                tv_nickname.setVisibility(View.VISIBLE);
                iv_img.setImageResource(R.drawable.interior_ico_illus_on);
                iv_status.setImageResource(R.drawable.auto_ico_tag_on);
                view_top.setBackgroundResource(R.drawable.bg_validate_pass);
                tv_share.setVisibility(View.VISIBLE);
                tv_share.setText("分享");
                tv_desc.setText("你已认证成为内部用户，您将享受到内部用户的权益");

            } else if (bean.getStatus() == 0) {
                tv_house_name.setText("资料已提交，等待审核");
                tv_submit.setText("联系客服");
                iv_img.setImageResource(R.drawable.interior_ico_illus_wait);
                iv_status.setImageResource(R.drawable.auto_ico_tag_wait);
                view_top.setBackgroundResource(R.drawable.bg_validate_wait);
                tv_desc.setText("感谢您的认证！我们将会尽快审核，如急用可联系客服加急处理，谢谢您的合作。");

            } else if (bean.getStatus() == 10) {
                tv_house_name.setText("请提交资料进行认证");
                tv_submit.setText("开始认证");
                iv_img.setImageResource(R.drawable.interior_ico_illus_no);
                iv_status.setImageResource(R.drawable.auto_ico_tag_no);
                // Status 10 draws the same screen as the null-bean branch below, including hiding
                // the status tag.
                iv_status.setVisibility(View.GONE);
                view_top.setBackgroundResource(R.drawable.bg_validate_no);
                tv_desc.setText("您还未做内部认证，认证成为内部用户，开启更多功能");
            }
        } else {
            tv_house_name.setText("请提交资料进行认证");
            tv_submit.setText("开始认证");
            iv_img.setImageResource(R.drawable.interior_ico_illus_no);
            iv_status.setImageResource(R.drawable.auto_ico_tag_no);
            iv_status.setVisibility(View.GONE);
            view_top.setBackgroundResource(R.drawable.bg_validate_no);
            tv_desc.setText("您还未做内部认证，认证成为内部用户，开启更多功能");
        }
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown while a presenter request runs; onRequestEnd dismisses it through
        // the same utility.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showTipDialog(String msg, boolean isClick) {
        this.isClick = isClick;
        // The message is applied only when the dialog is built; a dialog still held here is shown
        // again as it is.
        if (null == this.dialog) {
            this.dialog = DialogUtil.showForceUpdateCustomDialog(this, "温馨提示",
                    msg, "确定", okClickListener);
            // Not cancelable, so it closes only through its buttons, and their listeners clear the
            // field.
            this.dialog.setCancelable(false);
        }
        showDialog(dialog);
    }

    public void showNoramlDialog(String msg, boolean isClick) {
        this.isClick = isClick;
        if (null == this.dialog) {
            this.dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示",
                    msg, "取消", "确定", cancelClickListener, okClickListener);
            this.dialog.setCancelable(false);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Guards against a null dialog and against calling show on one that is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes and forgets the shared dialog without navigating anywhere.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Clearing the field lets the next tip build a new dialog with its own message and
            // buttons.
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            // Navigation reads the flag stored by the last tip call, not the one in effect when
            // the dialog was built.
            if (isClick) {
                getToActivity(PersonInfoActivity.class, null);
            }
        }
    };

    /**
     * Uses its own local dialog rather than the shared field, so it does not affect the tip
     * dialogs or the isClick flag.
     */
    private void showPhoneCallDialog(final String phone) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.item_dialog_property_phone_call);
        TextView tvw_msg = (TextView) dialog.findViewById(R.id.tvw_msg);
        TextView tvw_title = (TextView) dialog.findViewById(R.id.tvw_title);
        Button confirm_tv = (Button) dialog.findViewById(R.id.confirm_tv);
        Button cancel_tv = (Button) dialog.findViewById(R.id.cancel_tv);
        tvw_msg.setText(phone);
        tvw_title.setText("客服电话");
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        // The cancel button and the close icon share this listener, so both only dismiss the
        // dialog.
        View.OnClickListener close_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        confirm_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The dialog is dismissed before the call is handed off, so it does not stay on
                // screen behind the phone action.
                callPhone(phone);
            }
        });
        cancel_tv.setOnClickListener(close_onClick);
        img_close.setOnClickListener(close_onClick);
        dialog.show();
    }

    private void callPhone(String phone) {
        if (!StringUtil.isEmpty(phone)) {
            // Passes this activity and the number to the CallPhoneManage singleton; an empty
            // number is skipped here without any message.
            CallPhoneManage.getInstance().requestSinglePression(this, phone);
        }
    }
}
