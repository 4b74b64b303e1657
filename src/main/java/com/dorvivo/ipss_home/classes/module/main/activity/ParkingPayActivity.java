/*
 * Shows a temporary-parking bill received through the intent extras, lets the user choose one of
 * two payment channels, and sends the bill and channel to a presenter on submit.
 * initPresenterComple reads the "bean" extra, fills in the entry time, order time and amount, and
 * then builds the presenter with this activity as its view. The type field carries the chosen
 * channel from its default in initView, through the channel-row clicks, to submit. The
 * IParkingPayView methods at the end show a toast, show or cancel a progress dialog, or close the
 * screen.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPayView;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingPayPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPayPresenter;
import com.velvivia.jx_home.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 临停缴费
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_pay)
public class ParkingPayActivity extends BaseActivity implements IParkingPayView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.tv_cost)
    private TextView tv_cost;

    /**
     * Channel code sent with the bill; this class only ever assigns "alipayApp" or "weixinApp".
     */
    private String type;
    private IParkingPayPresenter iParkingPayPresenter;
    /**
     * Stays null when there are no extras or no "bean" entry; then initData shows nothing and
     * submit does nothing.
     */
    private ParkingPayBean bean;

    @Override
    public void initView() {
        tvw_title.setText("临停缴费");
        //默认选中支付宝
        type = "alipayApp";
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast throws ClassCastException if the "bean" extra holds some other Serializable
            // type.
            bean = (ParkingPayBean) bundle.getSerializable("bean");
        }
        initData(bean);
        iParkingPayPresenter = new ParkingPayPresenter(this, this);
    }

    private void initData(final ParkingPayBean bean) {
        if (bean != null) {
            final Calendar startCalendar = Calendar.getInstance();
            final Calendar endCalendar = Calendar.getInstance();
            try {
                // Both times arrive as compact yyyyMMddHHmmss strings and are shown reformatted as
                // yyyy-MM-dd HH:mm:ss.
                startCalendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(bean.getEntranceTime()));
                tv_start_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startCalendar.getTimeInMillis()));
                endCalendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(bean.getOrderTime()));
                tv_end_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endCalendar.getTimeInMillis()));

            } catch (ParseException e) {
                // Both times share one try block, so a bad entry time also leaves the order time
                // unset, and both views keep their layout text.
                e.printStackTrace();
            }
            // The amount is text; when it is non-empty it must parse as a double, since
            // Double.valueOf throws on anything else, and the result from ArithUtil.formate2 gets
            // the currency symbol string from resources in front of it.
            if (!StringUtil.isEmpty(bean.getUnPayAmount())) {
                tv_cost.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(bean.getUnPayAmount())));
            }
        }
    }

    @Override
    public void onLick(View view) {
        // Both channel rows go to the same handler, which tells them apart by view id.
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.rl_zfb:
                pay_select_onClick(view);
                break;
            case R.id.rl_wx:
                pay_select_onClick(view);
                break;
            case R.id.bt_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 确认缴费
     */
    private void submit(){
        // With no bill there is nothing to pay, so the tap is ignored without a message.
        if (bean != null){
            iParkingPayPresenter.commitParkingCost(type,bean);
        }
    }


    /**
     * 支付类型设置
     */
    private void pay_select_onClick(View view) {
        // Marks the tapped row with one icon and the other row with the other icon, so only one
        // channel ever looks selected, and records that channel in type.
        if (view.getId() == R.id.rl_zfb) {
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (view.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type ="weixinApp";
        }
    }

    /**
     * 切换勾选图标
     */
    private void select_change_img(boolean flag, ImageView imageView) {
        // flag true gives ad_pay_ico_sel_no and false gives ad_pay_ico_sel_off.
        if (flag) {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }


    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this,err);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart() {
        // Shows a progress dialog with the frame_loading drawable and a "please wait" text;
        // onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading,
                true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
