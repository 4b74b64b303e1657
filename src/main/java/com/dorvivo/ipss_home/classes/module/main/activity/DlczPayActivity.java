/*
 * Recharge screen for one meter: initPresenterComple builds the presenter and calls getEleDetail,
 * which reads the "id" and "jfCode" extras and asks the presenter to load that meter. The
 * presenter reports back through updateMeterInfo, which stores the meter and its status and
 * restyles the balance panel and submit button. The user picks one of two payment options, which
 * sets type, and types an amount that the text watcher mirrors into tv_pay_money. Submitting
 * disables the button, validates, then calls commitOrder. showErrmsg and the bus event with code 2
 * re-enable the button, and the bus event with code 8 reloads the meter.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.ClearEditText;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IDlczPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.MeterDetail;
import com.dorvivo.ipss_home.classes.module.main.presenter.DlczPaymentPresenter;
import com.velvivia.jx_home.R;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

@Layout(R.layout.activity_dlcz_pay)
public class DlczPayActivity extends BaseActivity implements IDlczPayment {
    @Id(R.id.rv_account)
    RelativeLayout rv_account;
    @Id(R.id.tv_money)
    TextView tv_money;
    @Id(R.id.ele_iv)
    ImageView ele_iv;
    @Id(R.id.id_title)
    TextView id_title;
    @Id(R.id.edt_money)
    ClearEditText edt_money;
    @Id(R.id.iv_zfb)
    ImageView iv_zfb;
    @Id(R.id.iv_wx)
    ImageView iv_wx;

    @Click
    @Id(R.id.bt_submit)
    Button bt_submit;

    @Id(R.id.tv_pay_money)
    private TextView tv_pay_money;
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;
    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;

    @Click
    @Id(R.id.tv_record)
    TextView tv_record;
    @Click
    @Id(R.id.id_title_menu)
    ImageView id_title_menu;

    /**
     * Created in initPresenterComple; stays null until then.
     */
    DlczPaymentPresenter mDlczPaymentPresenter;

    /**
     * Starts as the same string that choosing rl_zfb sets, so submitting without touching either
     * option uses that type.
     */
    private String type = "alipayApp";
    /**
     * Filled from the "id" extra by getEleDetail; btn_commit_onClick refuses to submit while it is
     * empty.
     */
    private String meterId = "";
    MeterDetail meterDetail;
    /**
     * Filled from the "jfCode" extra and passed as the last commitOrder argument; no order is sent
     * while it is empty.
     */
    private String jfCode = "";


    @Override
    public void initView() {
        id_title.setText("在线充值");
        // Every edit of the amount field refreshes the "￥" preview through updatePayMoney.
        edt_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePayMoney();
            }
        });
    }

    @Override
    public void initPresenterComple() {
        mDlczPaymentPresenter = new DlczPaymentPresenter(this, this);
        // Must come after the presenter is assigned, because getEleDetail calls loadEleDetailData
        // on it.
        getEleDetail();
    }


    /**
     * 用户点击触发此方法，处理点击事件
     */
    @Override
    public void onLick(View v) {
        super.onLick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                // Disabled before validation so repeated taps cannot send duplicate orders; each
                // rejection below goes through showErrmsg, which enables it again.
                bt_submit.setEnabled(false);
                btn_commit_onClick();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_record:
                Intent mIntent = new Intent(this, MyPaymentRecordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_zfb:
                pay_select_onClick(v);
                break;
            case R.id.rl_wx:
                pay_select_onClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * 支付方式选择事件
     *
     */
    private void pay_select_onClick(View v) {
        if (v.getId() == R.id.rl_zfb) {
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            iv_zfb.setImageResource(R.drawable.elec_pay_ico_zfb_on);
            iv_wx.setImageResource(R.drawable.elec_pay_ico_wx_gray);
            type = "alipayApp";
            updatePayMoney();
        } else if (v.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            iv_zfb.setImageResource(R.drawable.elec_pay_ico_zfb_gray);
            iv_wx.setImageResource(R.drawable.elec_pay_ico_wx_on);
            type = "weixinApp";
            updatePayMoney();
        }
    }

    /**
     * 支付方式图替换
     */
    private void select_change_img(boolean flag, ImageView imageView) {
        if (flag) {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }


    /**
     * 提交订单事件
     *
     */
    private void btn_commit_onClick() {
        // The status field defaults to 0, so this rejects submits made before updateMeterInfo has
        // delivered the meter, not only submits for an offline meter.
        if (status == 0) {
            showErrmsg("电表处于离线状态,无法充值");
            return;
        }
        int status = this.status;
        if (StringUtil.isEmpty(meterId)) {
            showErrmsg("表号信息错误");
            return;
        }
        String num = edt_money.getText().toString().trim();
        if (StringUtil.isEmpty(num)) {
            showErrmsg("请输入充值金额");
            return;
        }
        // parseDouble throws NumberFormatException on text like "." that is not empty, which is
        // reported here as a missing amount.
        double amount;
        try {
            amount = Double.parseDouble(num);
        } catch (NumberFormatException e) {
            showErrmsg("请输入充值金额");
            return;
        }
        // For example, "0.005" is rejected here, while "0.01" passes.
        if (amount < 0.01){
            showErrmsg("金额太小不能完成充值");
            return;
        }
        // The bound is exclusive: "1000" passes and "1000.01" is rejected.
        if (Double.parseDouble(num) > 1000){
            showErrmsg("最大金额不能超过1000元");
            return;
        }
        if (StringUtil.isEmpty(type)) {
            showErrmsg("请选择支持方式");
            return;
        }
        if (meterDetail == null || StringUtil.isEmpty(jfCode)) {
            return;
        }
        // Sends the trimmed text exactly as typed, for example "050", rather than the parsed
        // number. The order name is the area name and meter name joined by one space.
        mDlczPaymentPresenter.commitOrder(type, num, meterDetail.getMeterCode(), meterDetail.getAreaName() + " " + meterDetail.getMeterName(), jfCode);
    }

    @Override
    public void showErrmsg(String errMsg) {
        // Re-enables the submit button that btn_commit_onClick disabled, so the user can try again
        // after any reported error.
        bt_submit.setEnabled(true);
        ToastUtil.show(DlczPayActivity.this, errMsg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Set by updateMeterInfo: 0 means offline and 1 means online. Any other value hides the status
     * icon, and btn_commit_onClick then lets the submit through.
     */
    public int status;

    @Override
    public void updateMeterInfo(MeterDetail meterDetail) {
        status = meterDetail.getStatus();
        if (status != 0) {
            int status = this.status;
        }
        // The title shows the meter code in brackets once the meter has loaded, replacing the
        // generic title set in initView.
        id_title.setText("电表[" + meterDetail.getMeterCode() + "]" + "-在线充值");
        if (meterDetail.getStatus() == 0) {
            ele_iv.setImageResource(R.drawable.elec_ico_off_line);
            tv_money.setTextColor(Color.parseColor("#7e7e7e"));
            rv_account.setBackgroundResource(R.drawable.elec_img_balance_bg_gray);
            bt_submit.setText("暂停充值");
            bt_submit.setBackgroundResource(R.drawable.bg_offline_dlcz);
        } else if (meterDetail.getStatus() == 1) {
            ele_iv.setImageResource(R.drawable.elec_ico_on_line);
            tv_money.setTextColor(Color.parseColor("#3586fe"));
            rv_account.setBackgroundResource(R.drawable.elec_img_balance_bg);
            bt_submit.setText("充值");
            bt_submit.setBackgroundResource(R.drawable.bg_login);
        } else {
            ele_iv.setVisibility(View.GONE);
        }
        // Kept for btn_commit_onClick, which takes the meter code, area name and meter name from
        // it.
        this.meterDetail = meterDetail;
        // Truncates the balance to two decimals without rounding: "12.3456" has its dot at 2 and
        // length 7 > 5, so it shows "12.34"; "12.3" is shown as is. Values without a dot,
        // including null, are passed straight to setText.
        if (meterDetail.getRemainingAmount() != null && meterDetail.getRemainingAmount().contains(".")) {
            int temp = meterDetail.getRemainingAmount().indexOf(".");
            if (meterDetail.getRemainingAmount().length() > (temp + 3)) {
                tv_money.setText(meterDetail.getRemainingAmount().substring(0, (temp + 3)));
            } else {
                tv_money.setText(meterDetail.getRemainingAmount());
            }
        } else {
            tv_money.setText(meterDetail.getRemainingAmount());
        }
    }

    public void updatePayMoney() {
        // An amount of only spaces counts as empty and clears the preview.
        if (!StringUtil.isEmpty(edt_money.getText().toString().trim())) {
            tv_pay_money.setText("￥ " + edt_money.getText().toString().trim());
        } else {
            tv_pay_money.setText("");
        }
    }

    @Override
    @Subscribe(code = 2, threadMode = ThreadMode.MAIN)
    public void updateBtnState() {
        bt_submit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard for this window while the screen is torn down.
        hideKeyBoard();
    }

    public void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_money.getWindowToken(), 0);
    }

    @Subscribe(code = 8, threadMode = ThreadMode.MAIN)
    public void getEleDetail() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded, status stays 0, and every submit is rejected as
        // offline.
        if (bundle != null) {
            meterId = bundle.getString("id");
            jfCode = bundle.getString("jfCode");
            //根据meterId查询数据
            if (!StringUtil.isEmpty(meterId)) {
                mDlczPaymentPresenter.loadEleDetailData(meterId);
            }
        }
    }
}
