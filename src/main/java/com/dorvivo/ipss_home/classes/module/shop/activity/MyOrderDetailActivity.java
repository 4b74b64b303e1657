/*
 * Shows the details of one order. initPresenterComple reads the order "id" extra and asks
 * MyOrderDetailPresenter to fetch it; the presenter fills ll_goods itself and calls initData with
 * the order. initData fills the consignee, amount, order number and time fields. It also remembers
 * the shop id for the shop row and derives a status label from the order's status fields.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyOrderDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderDetailPresenter;
import com.velvivia.jx_home.R;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_order_detail)
public class MyOrderDetailActivity extends BaseActivity implements IMyOrderDetailView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.ll_shop)
    private LinearLayout ll_shop;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_phone)
    private TextView tv_phone;
    @Id(R.id.tv_address)
    private TextView tv_address;
    @Id(R.id.tv_cost)
    private TextView tv_cost;
    @Id(R.id.tv_feigth)
    private TextView tv_feigth;
    @Id(R.id.tv_order_code)
    private TextView tv_order_code;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.tv_actually_pay)
    private TextView tv_actually_pay;
    @Id(R.id.ll_goods)
    private LinearLayout ll_goods;

    /**
     * Order id from the "id" extra; it stays null when the activity was started without extras,
     * and is still passed to the presenter.
     */
    private String id;
    /**
     * shopId stays null until initData receives an order, so tapping the shop row before the data
     * arrives opens ShopDetailActivity with a null id.
     */
    private String shopId;

    private IMyOrderDetailPresenter iMyOrderDetailPresenter;

    @Override
    public void initView() {
        tvw_title.setText("订单详情");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            id = bundle.getString("id");
        }
        // ll_goods is handed to the presenter, which fills the goods rows; this activity does not
        // touch it again.
        iMyOrderDetailPresenter = new MyOrderDetailPresenter(this,this,ll_goods);
        iMyOrderDetailPresenter.getMyOrderDetail(id);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_shop:
                Bundle bundle = new Bundle();
                bundle.putString("id",shopId);
                getToActivity(ShopDetailActivity.class,bundle);
                break;
        }
    }

    @Override
    public void initData(OrderDetailBean.Order bean) {
        // A null order leaves every field with its layout text, and the status label stays unset.
        if (bean!=null){
            shopId = bean.getShopId();
            tv_shop_name.setText(bean.getShopName());
            tv_name.setText(bean.getConsigneeName());
            tv_phone.setText(bean.getConsigneeMobile());
            tv_address.setText(bean.getConsigneeAddress());
            // Both the cost and the actual-payment fields come from paymentAmount. An empty amount
            // leaves them as laid out, and a non-numeric one makes Double.valueOf throw
            // NumberFormatException.
            if (!StringUtil.isEmpty(bean.getPaymentAmount())) {
                tv_cost.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(bean.getPaymentAmount())));
                tv_actually_pay.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(bean.getPaymentAmount())));
            }
            if (!StringUtil.isEmpty(bean.getFreight())){
                tv_feigth.setText(getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(bean.getFreight())));
            }
            tv_order_code.setText(bean.getOrderNo());
            tv_time.setText(bean.getCreatedDate());

            // The checks run in priority order, so a cancelled order (status 0) shows "已取消"
            // whatever its payment or shipping state. Example: status 1, payment 1, shipping 2 and
            // not evaluated gives "待评价".
            if (bean.getStatus()==0){
                tv_status.setText("已取消");
            }else if (bean.getPaymentStatus()==0) {
                tv_status.setText("待付款");
            } else if (bean.getShippingStatus()==0) {
                tv_status.setText("待发货");
            } else if (bean.getShippingStatus()==1) {
                tv_status.setText("待收货");
            } else if (bean.getShippingStatus()==2) {
                // Only shipping status 2 is split by the evaluation flag into "待评价" and "已评价".
                if (!bean.isEvaluateStatus()){
                    tv_status.setText("待评价");
                }else {
                    tv_status.setText("已评价");
                }

            }else {
                // Reached for any shipping status other than 0, 1 or 2 on a paid order that is not
                // cancelled.
                tv_status.setText("已完成");
            }
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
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
