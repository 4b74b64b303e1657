/*
 * Shows one merchant's name, address, logo and HTML description, loads its product list, and lets
 * the user call the merchant. The merchant id comes from the "id" intent extra and is used for two
 * presenter requests, getShopDetail and getProductList, both started from initPresenterComple. The
 * presenter delivers the detail through initData, which caches the bean for the call button.
 * Errors and the start and end of each request come back through the other IShopDetailView
 * callbacks.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.text.Html;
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
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.StarBar;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ShopDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopDetailPresenter;
import com.velvivia.jx_home.R;

/**
 * Describe:商家详情
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_shop_detail)
public class ShopDetailActivity extends BaseActivity implements IShopDetailView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.tv_shop_name)
    private TextView tv_shop_name;

    /**
     * Star rating widget; initView turns off clicking so it only displays a value.
     */
    @Id(R.id.iv_level)
    private StarBar iv_level;

    @Id(R.id.tv_address)
    private TextView tv_address;

    @Id(R.id.tv_desc)
    private TextView tv_desc;
    @Id(R.id.iv_shop)
    private ImageView iv_shop;

    @Click
    @Id(R.id.ll_service)
    private LinearLayout ll_service;

    /**
     * Merchant id from the intent; it stays null when there are no extras, and null is still
     * passed to both requests.
     */
    private String id;

    private IShopDetailPresenter iShopDetailPresenter;

    /**
     * Last detail delivered by initData; it is null until then, and the call button checks it
     * before reading the phone.
     */
    private ShopDetailBean bean;


    @Override
    public void initView() {
        tvw_title.setText("商家详情");
        iv_level.setCanClick(false);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // Both requests are started back to back without waiting for each other; content is handed
        // to the presenter for the product list.
        iShopDetailPresenter = new ShopDetailPresenter(this, this, content);
        iShopDetailPresenter.getShopDetail(id);
        iShopDetailPresenter.getProductList(id);

    }

    @Override
    public void initData(ShopDetailBean bean) {
        this.bean = bean;
        // A null bean leaves the views as they are, but the cached bean is still replaced with
        // null.
        if (bean != null) {
            tv_address.setText(bean.getAddr());
            // The logo value goes through PicassoHelper.imgPath before loading, and
            // R.drawable.defualt is passed for both image arguments.
            PicassoHelper.load(this, PicassoHelper.imgPath(bean.getLogo()), iv_shop, R.drawable.defualt, R.drawable.defualt);
            tv_shop_name.setText(bean.getName());
            // Html.fromHtml turns the description's markup into styled text for the TextView.
            tv_desc.setText(Html.fromHtml(bean.getDescription()));
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_service:
                // Calling needs a loaded bean with a non-empty phone, which is then handed to
                // CallPhoneManage. Otherwise a toast says no phone is available.
                if (bean!=null&&!StringUtil.isEmpty(bean.getPhone())){
                    CallPhoneManage.getInstance().requestSinglePression(this, bean.getPhone());
                }else{
                    showErroeMsg("暂无电话");
                }

                break;
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart() {
        // Shows the loading animation dialog while a request runs; onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
