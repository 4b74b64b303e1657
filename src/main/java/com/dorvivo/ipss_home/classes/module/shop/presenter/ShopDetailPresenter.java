/*
 * Loads a shop's detail screen with two POSTs keyed by shopId. Request 1000 fetches the shop's
 * info, which Gson turns into a ShopDetailBean for the view. Request 1001 fetches its products,
 * which become rows in the content layout. Both replies go through onCall, which tells them apart
 * by request id and ignores empty bodies. Request start, request end and server errors are passed
 * on to the view.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopDetailPresenter;
import com.dorvivo.ipss_home.config.URLConfig;
import com.velvivia.jx_home.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the shop detail screen: the shop's info (1000) and its products (1001), one row
 * per product in content; a row opens the product's detail.
 */
public class ShopDetailPresenter extends BasePresenterCompl implements IShopDetailPresenter {
    private IShopDetailView iShopDetailView;
    /**
     * Container the product rows are inflated into; it is cleared on each product reply.
     */
    private LinearLayout content;
    private Context context;

    /**
     * Request ids 1000 and 1001 link these two addresses to the two load calls and to the branches
     * in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getShopDetail = URLConfig.BusinessShopDetail_URL;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getProductList = URLConfig.GET_productList;

    public ShopDetailPresenter(Context context, IShopDetailView iShopDetailView, LinearLayout content) {
        this.context = context;
        this.iShopDetailView = iShopDetailView;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
    }

    /**
     * The two loads are independent and can be issued in either order, since each reply is handled
     * by its own id.
     */
    @Override
    public void getShopDetail(String id) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("shopId", id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getProductList(String id) {
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("shopId", id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The body is taken as a String; an empty one ends handling for either request.
        String str = (String) response.getBean();
        if (StringUtil.isEmpty(str)) {
            return;
        }
        if (response.getId() == 1000) {
            iShopDetailView.initData(new Gson().fromJson(str, ShopDetailBean.class));
        } else if (response.getId() == 1001) {
            try {
                // A body that is not a JSON array, or a product price that is not a number, lands
                // in this catch and shows the no-products message. Rows already added stay on
                // screen.
                initProductList(new JSONArray(str));
            } catch (Exception e) {
                iShopDetailView.showErroeMsg("暂无商品");
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            iShopDetailView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iShopDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iShopDetailView.onRequestEnd();
    }

    /**
     * Each product shows its first image, name and sales price.
     */
    private void initProductList(JSONArray list) {
        // Cleared first, so a repeated load replaces the rows instead of appending to them.
        content.removeAllViews();
        for (int i = 0; i < list.length(); i++) {
            JSONObject product = list.optJSONObject(i);
            // Entries that are not JSON objects are skipped and get no row.
            if (product == null) {
                continue;
            }
            // Inflated with no parent, so the root's layout attributes are not applied; addView
            // later gives the row default parameters.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_goods, null);
            ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            // imageUrl is a comma-separated list and only its first entry is shown: "a.jpg,b.jpg"
            // gives "a.jpg". A missing key gives an empty string, and split still returns one
            // empty element, so index 0 never fails.
            String image = product.optString("imageUrl").split(",")[0];
            PicassoHelper.load(context, PicassoHelper.imgPath(image), iv_goods, R.drawable.defualt, R.drawable.defualt);
            tv_name.setText(product.optString("name"));
            String price = product.optString("salesPrice");
            // With no price, the cost view keeps whatever the layout holds. A price such as 12.5
            // is parsed, passed through ArithUtil.formate2 and prefixed with the symbol_money
            // string.
            if (!StringUtil.isEmpty(price)) {
                tv_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(price)));
            }
            // Copied into a final local so each row's listener captures that row's product id.
            final String productId = product.optString("id");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }
}
