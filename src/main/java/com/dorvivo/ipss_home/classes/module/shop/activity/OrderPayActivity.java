/*
 * Lets the user choose a payment method for an order and submit it. The order id and total price
 * come from the extras. The two payment rows switch type between "alipayApp" and "weixinApp" and
 * swap the check images. Confirm sends the order id and the current type to
 * OrderPayPresenter.submit, and the presenter reports back through the message and progress-dialog
 * callbacks.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IOrderPayView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.OrderPayPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IOrderPayPresenter;
import com.velvivia.jx_home.R;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActivity implements IOrderPayView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.tv_confirm)
    private TextView tv_confirm;
    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Id(R.id.total_price)
    private TextView total_price;
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;

    private String totalPrice;

    private IOrderPayPresenter iOrderPayPresenter;

    private String type;//alipayApp,weixinApp
    private String orderId;

    @Override
    public void initView() {
        tvw_title.setText("选择支付方式");
        // Without a tap on either row, confirm submits "alipayApp"; the check images are not set
        // here, so their first state comes from the layout.
        type = "alipayApp";
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            totalPrice = bundle.getString("totalPrice");
            orderId = bundle.getString("id");
            // An empty totalPrice leaves the total field with its layout text. A missing bundle
            // also leaves orderId null, and submit then receives null.
            if (!StringUtil.isEmpty(totalPrice)) {
                total_price.setText(ArithUtil.formate2(Double.valueOf(totalPrice))+"");
            }
        }
        iOrderPayPresenter = new OrderPayPresenter(this,this);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.rl_zfb:
                pay_select_onClick(v);
                break;
            case R.id.rl_wx:
                pay_select_onClick(v);
                break;
            case R.id.tv_confirm:
                // Sends whichever method was chosen last; no check is made that orderId is set.
                iOrderPayPresenter.submit(orderId,type);
                break;
        }
    }

    /**
     * Each tap marks its own row and clears the other, so exactly one row's image is in the
     * selected state after any tap.
     */
    private void pay_select_onClick(View v) {
        if (v.getId() == R.id.rl_zfb) {
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (v.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type = "weixinApp";
        }
    }

    /**
     * true sets the ad_pay_ico_sel_no image and false sets ad_pay_ico_sel_off.
     */
    private void select_change_img(boolean sel, ImageView ivwSelect) {
        if (sel)
            ivwSelect.setImageResource(R.drawable.ad_pay_ico_sel_no);
        else
            ivwSelect.setImageResource(R.drawable.ad_pay_ico_sel_off);
    }

    @Override
    public void showMessage(String mession) {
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
