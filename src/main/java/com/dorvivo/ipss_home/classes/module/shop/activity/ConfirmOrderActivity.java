/*
 * Shows an order confirmation screen: cart items and a goods total arrive as intent extras, are
 * handed to a ConfirmOrderPresenter, and the screen shows the delivery address and the amount due.
 * The address is first filled from a stored default. It is then replaced when the presenter
 * delivers the address list through initAddress, or when the address screen returns a pick. When
 * the presenter reports shipping through initTotal, it is added to the goods total and the sum is
 * passed back to the presenter. Submitting sends only addressId; the confirm button is disabled on
 * tap and re-enabled whenever showMessage runs.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IConfirmOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ConfirmOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IConfirmOrderPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.content)
    private LinearLayout content;

    @Click
    @Id(R.id.tv_confirm)
    private TextView tv_confirm;

    @Id(R.id.tv_consignee)
    private TextView tv_consignee;

    @Id(R.id.tv_phone)
    private TextView tv_phone;

    @Id(R.id.tv_address)
    private TextView tv_address;

    @Id(R.id.total_price)
    private TextView total_price;

    @Click
    @Id(R.id.rl_address)
    private RelativeLayout rl_address;

    IConfirmOrderPresenter iConfirmOrderPresenter;

    /**
     * Empty means no address is chosen; submit stops with a prompt while it is empty, and initAddr
     * resets it to empty when given null.
     */
    private String addressId = "";

    private String shippingId;

    /**
     * Goods total exactly as received and never reassigned afterwards, so every initTotal call
     * adds shipping to this original figure rather than to an earlier sum.
     */
    private String totalPrice;

    List<ShopCartBean> shopCartBeens = new ArrayList<>();

    private AddressBean addressBean;

    /**
     * Amount shown and handed to the presenter: it starts equal to totalPrice and becomes goods
     * plus shipping once initTotal runs.
     */
    private String total;

    @Override
    public void initView() {
        tvw_title.setText("确认订单");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String bean = bundle.getString("bean");
            totalPrice = bundle.getString("totalPrice");
            total = totalPrice;
            if (!StringUtil.isEmpty(totalPrice)) {
                // totalPrice must be numeric text here, since Double.valueOf throws on anything
                // else.
                total_price.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(totalPrice)));
            }
            if (!StringUtil.isEmpty(bean)) {
                Type type = new TypeToken<List<ShopCartBean>>() {
                }.getType();
                shopCartBeens = new Gson().fromJson(bean.toString(), type);
            }
        }
        // Created only after the extras are parsed so initTotal and initOrderList receive them;
        // without extras they get a null total and an empty list.
        iConfirmOrderPresenter = new ConfirmOrderPresenter(this, this,content);
        iConfirmOrderPresenter.initTotal(total);
        iConfirmOrderPresenter.initOrderList(shopCartBeens);
        initData();

    }

    private void initData() {
        // The list request and the stored default run side by side: the default fills the fields
        // at once and the list reply may later replace it through initAddress.
        iConfirmOrderPresenter.getAddressList();
        addressBean = SharedPrefrenceUtil.getDefaultAddress();
        if (addressBean != null) {
            initAddr(addressBean);
        }
    }

    /**
     * Picks which address to show. A list entry whose id matches the stored default wins and ends
     * the loop; otherwise the last entry flagged "true" as default wins; otherwise the first
     * entry. Example: list [A, B(default), C] with stored id C gives B, then C, then break, so C
     * is shown; with a stored id matching none, B. With no stored default, the first entry is
     * used, and an empty list clears the fields. addressBean is never updated by a pick made on
     * the address screen.
     */
    @Override
    public void initAddress(List<AddressBean> list) {
        AddressBean bean = null;
        if (list.size() > 0 ) {
            bean = list.get(0);
        }
        if (addressBean != null) {
            for (int i = 0; i < list.size(); i++) {
                if (addressBean.getId().equals(list.get(i).getId())) {
                    bean = list.get(i);
                    break;
                } else if ("true".equals(list.get(i).getDefaultAddr())) {
                    bean = list.get(i);
                }
            }

        }
        initAddr(bean);
    }

    private void initAddr(AddressBean bean) {
        if (bean != null) {
            addressId = bean.getId();
            tv_consignee.setText(bean.getContactName());
            tv_phone.setText(bean.getMobile());
            // The three parts are joined with no separator between them.
            tv_address.setText(bean.getProvinces() + bean.getStreet() + bean.getAddress());
        } else {
            addressId = "";
            tv_consignee.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }
    }

    @Override
    public void initTotal(String totalShipping) {
        // Example: totalPrice "100" and shipping "12.5" give 112.5, stored as "112.5" and shown
        // after formate2; a later call with other shipping starts again from 100.
        if (!StringUtil.isEmpty(totalPrice) && !StringUtil.isEmpty(totalShipping)) {
            double totalSum = ArithUtil.add(Double.valueOf(totalPrice), Double.valueOf(totalShipping));
            total = totalSum + "";
            total_price.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(total)));
            iConfirmOrderPresenter.initTotal(total);
        }
    }


    @Override
    public void showMessage(String mession) {
        // Re-enables confirm so the user can retry after any message, including the
        // missing-address prompt in submit.
        tv_confirm.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The dialog is shown only on request, while onRequestEnd cancels regardless.
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...",isShowDilalog);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.rl_address:
                Intent intent = new Intent(this, MyAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                // Request code 101 is matched in onActivityResult, which also needs result code
                // 101 and a Serializable "bean" extra.
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_confirm:
                // Disabled before submitting to block repeat taps; showMessage turns it back on.
                tv_confirm.setEnabled(false);
                submit();
                break;
        }
    }

    private void submit() {
        if (StringUtil.isEmpty(addressId)) {
            showMessage("请选择收货地址");
            return;
        }
        iConfirmOrderPresenter.confirmOrder(addressId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other return, such as a cancel, re-reads the stored default; with none stored, the
        // list is fetched again and its reply goes through initAddress.
        if (requestCode == 101 && resultCode == 101) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
            initAddr(bean);
        } else {
            AddressBean bean = SharedPrefrenceUtil.getDefaultAddress();
            initAddr(bean);
            if (bean != null) {
                initAddr(bean);
            } else {
                iConfirmOrderPresenter.getAddressList();
            }
        }

    }

}
