/*
 * Shows one product's detail page. The "id" and "type" extras go to the presenter, which answers
 * through initInfo, initSpecifications, initOff and initCount, and these fill the price, name,
 * image carousel and cart badge. A WebView loads the product's H5 page with a "jsObj" bridge and
 * adds the login token only for links on the app's own host. The current spec, goodsList, is
 * shared between these callbacks and the cart and buy popups. A lazily built login dialog, kept in
 * one field, gates the cart and buy actions.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XScrollView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.NumImageView;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ImageHomeCycleView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JSObject;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IGoodsDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.GoodsDetailPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IGoodsDetailPresenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_goods_detail)
public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.iv_cart)
    private NumImageView iv_cart;
    @Click
    @Id(R.id.tv_cart)
    private TextView tv_cart;
    @Click
    @Id(R.id.tv_buy)
    private TextView tv_buy;
    @Id(R.id.cycleView)
    private ImageHomeCycleView cycleView;
    @Id(R.id.tv_price)
    private TextView tv_price;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_original_price)  //原价有划线
    private TextView tv_original_price;
    @Id(R.id.rl_original_price)
    private RelativeLayout rl_original_price;
    @Id(R.id.tv_off)
    private TextView tv_off;

    @Id(R.id.tv_desc)
    private TextView tv_desc;
    @Id(R.id.iv_goods)
    private ImageView iv_goods;
    @Id(R.id.webView)
    private WebView webView;
    @Id(R.id.scrollview)
    private XScrollView scrollview;
    @Id(R.id.ll_button)
    private LinearLayout ll_button;

    private IGoodsDetailPresenter iGoodsDetailPresenter;

    private String productId;
    /**
     * Besides choosing the page URL, this value is passed unchanged to the presenter's
     * getGoodsDetail.
     */
    private String type; //非空--团购商品  空--普通商品

    private Dialog dialog;
    private GoodDetailBean bean;
    private GoodDetailBean.GoodsList goodsList;

    @Override
    public void initView() {
        tvw_title.setText("商品详情");
    }

    @Override
    public void initPresenterComple() {

        // With no extras, productId and type stay null and are handed to the presenter and the URL
        // as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("id");
            type = bundle.getString("type");
        }
        iGoodsDetailPresenter = new GoodsDetailPresenter(this, this);
        iGoodsDetailPresenter.getGoodsDetail(productId, type);

        // Only the groupBuyAudit flag differs. For example, productId "42" with any non-empty type
        // loads "/static/h5/live/shop-detail.html?goodsId=42&groupBuyAudit=1", and an empty or
        // null type gives "...&groupBuyAudit=0".
        if (!StringUtil.isEmpty(type)) {
            //团购商品
            setWeb("/static/h5/live/shop-detail.html?goodsId=" + productId + "&groupBuyAudit=1");
        } else {
            //普通商品
            setWeb("/static/h5/live/shop-detail.html?goodsId=" + productId + "&groupBuyAudit=0");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refetched each time the screen returns, for example after leaving the cart
        // page. This relies on initPresenterComple having created the presenter first.
        iGoodsDetailPresenter.getCount();
    }

    @Override
    public void onLick(View view) {
        // Handles the four views marked @Click. The cart icon and the cart and buy buttons do
        // nothing but show the login dialog until checkLogin passes.
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.iv_cart:
                if (checkLogin())
                    getToActivity(ShopCartActivity.class, null);
                break;
            case R.id.tv_cart:
                if (checkLogin())
                    iGoodsDetailPresenter.showPopupWindow(goodsList, view, "0");
                break;
            case R.id.tv_buy:

                if (checkLogin())
                    iGoodsDetailPresenter.showPopupWindow(goodsList, view, "1");
                break;
        }
    }

    @Override
    public void initSpecifications(GoodDetailBean.GoodsList goodsList) {
        // Stored even when null, which replaces the previous spec. Prices are redrawn only for a
        // non-null spec, so a null leaves the old prices on screen.
        this.goodsList = goodsList;
        if (goodsList != null) {
            initGoodsList();
        }
    }

    @Override
    public void initCount(int count) {
        iv_cart.setNum(count, 4.0F);
    }

    @Override
    public void initInfo(GoodDetailBean bean) {

        // Undoes initOff, so a later successful detail load shows the content again.
        ll_button.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.VISIBLE);
        tv_off.setVisibility(View.GONE);

        this.bean = bean;
        //1.价格
        if (bean != null) {
            // The first spec is the default selection until initSpecifications supplies another.
            if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0) {
                goodsList = bean.getGoodsList().get(0);
                initGoodsList();
            }

            //2.加载轮播图
            if (!StringUtil.isEmpty(bean.getImageUrl())) {
                ArrayList<String> img_url = new ArrayList<>();
                // Comma-separated image list. For example, "a.jpg,b.jpg" gives two entries, each
                // passed through PicassoHelper.imgPath. Trailing empty pieces are dropped by
                // String.split, but an empty middle piece ("a,,b") is kept.
                String imgs[] = bean.getImageUrl().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    img_url.add(PicassoHelper.imgPath(imgs[i]));
                }
                cycleView.setVisibility(View.VISIBLE);
                iv_goods.setVisibility(View.GONE);
                cycleView.setImageResources(img_url, null, true, ImageView.ScaleType.FIT_XY);
            } else {
                // With no images, the single static image view takes the carousel's place.
                cycleView.setVisibility(View.GONE);
                iv_goods.setVisibility(View.VISIBLE);
            }

            tv_name.setText(bean.getName());
        }


    }

    /**
     * Precondition: goodsList is non-null. Prices are read from the selected spec, goodsList. An
     * empty price string leaves the previous text unchanged.
     */
    private void initGoodsList() {
        if (goodsList.isGroupBuy()) {
            //团购商品-用团购价 划掉原价
            rl_original_price.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(goodsList.getGroupBuyPrice()))
                tv_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getGroupBuyPrice())));
            if (!StringUtil.isEmpty(goodsList.getSalesPrice()))
                tv_original_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
        } else {
            //普通商品--用普通价
            rl_original_price.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(goodsList.getSalesPrice()))
                tv_price.setText("" + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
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

    /**
     * 加载H5
     */
    private void setWeb(String url) {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(false);

        // The bridge receives this activity and its extras. Because JavaScript is enabled above,
        // pages loaded here can call it as "jsObj".
        webView.addJavascriptInterface(new JSObject(GoodsDetailActivity.this,getIntent().getExtras()), "jsObj");
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        webView.setWebViewClient(new WebViewClient() {
            // In-page navigation to the app host is routed back through loadH5, which adds the
            // token; other hosts and schemes open outside the app, away from the jsObj bridge.
            // Returning true stops the WebView from also loading the raw URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppHost(url)) {
                    loadH5(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show(GoodsDetailActivity.this, "没有可以打开该链接的应用");
                    }
                }
                return true;
            }
        });

        // The relative page path is made absolute and given a token by loadH5.
        loadH5(url);

    }

    private void loadH5(String url) {
        String token = SharedPrefrenceUtil.getToken();
        // Any URL containing "http" anywhere is treated as absolute, so both http and https pass
        // through untouched. For example, "/static/h5/x.html" becomes AppConfig.baseURL +
        // "/static/h5/x.html".
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            url = AppConfig.baseURL + url;
        }

        // The token is added only when one is stored and the URL is on the app host. For example,
        // with token T, ".../p?a=1" becomes ".../p?a=1&Access-Token=T" and ".../p" becomes
        // ".../p?Access-Token=T".
        if (!StringUtil.isEmpty(token) && isAppHost(url)) {
            if (url.contains("?")) {
                url += "&Access-Token=" + token;
            } else {
                url += "?Access-Token=" + token;
            }
        }

        webView.loadUrl(url);
    }

    /**
     * Matches only when both host and scheme equal those of AppConfig.baseURL, ignoring case; port
     * and path are not compared. A relative path has no host and so returns false, as does an
     * empty or null URL. An https link against an http base also returns false.
     */
    private boolean isAppHost(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.baseURL);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @Override
    public void initOff() {
        // Shown when the product is unavailable. It hides the buy bar and content and shows the
        // notice, and initInfo reverses this.
        ll_button.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
        tv_off.setVisibility(View.VISIBLE);
    }

    /**
     * 检查登录
     */
    public boolean checkLogin() {
        // A null user means not logged in. The dialog is built only once and reused while the
        // field is set, and false tells onLick to skip the action.
        UserInfoBean userInfoBean = loadUserInfo();
        if (userInfoBean == null) {
            if (null == dialog) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(
                        this, "温馨提示", "该功能仅对登录用户开放", "取消", "立即登录", cancelClickListener,
                        new OKListener(LoginActivity.class, false));
            }
            showDialog(dialog);
            return false;
        }
        return true;
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Guarding isShowing keeps repeated taps from calling show on a dialog already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != dialog
                    && dialog.isShowing()) {
                // The field is cleared after cancelling, so the next checkLogin builds a fresh
                // dialog.
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * The "立即登录" button handler: it opens the given activity (LoginActivity here) and then
     * dismisses the shared login dialog.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish = false;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View arg0) {
            // No extras are passed, so the target activity starts with an empty intent.
            jumpActivity(null);
            if (null != dialog
                    && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle extras) {
            Intent intent = new Intent(GoodsDetailActivity.this, activity);
            if (null != extras) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }


    }

}
