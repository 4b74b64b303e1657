/*
 * Loads one product's detail and the user's cart item count over HTTP, pushes both into the view,
 * and runs the popup used to pick a spec and add to the cart. Both requests come back through the
 * same onCall, onFalue, onBefore and onAfter callbacks, told apart by request id: 1000 is the
 * detail and 1001 is the count. The detail bean stored from a 1000 response is handed to each new
 * popup, so showPopupWindow should follow a successful detail load. The popup's three listeners
 * send work back out: a chosen spec goes to the view, confirm opens the cart screen, and the
 * number-init hook starts a count request.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.AddShopCartPopwin;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IGoodsDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IGoodsDetailPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class GoodsDetailPresenter extends BasePresenterCompl implements IGoodsDetailPresenter {
    /**
     * Last successfully parsed detail, set only in onCall for id 1000 and passed to every popup
     * built in showPopupWindow; it stays null until the first detail arrives.
     */
    private GoodDetailBean bean;
    private IGoodsDetailView iGoodsDetailView;
    private Context context;
    /**
     * At most one popup is kept; showPopupWindow and isClose dismiss and null it so a stale
     * instance is never reused.
     */
    private AddShopCartPopwin popupWindow;

    /**
     * Endpoint for request id 1000; the same id is passed to getParameter in getGoodsDetail and
     * checked in the callbacks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getGoodsDetail = "/avoidLogin/appShop/productDetails";

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
    }

    /**
     * Endpoint for request id 1001, the cart count, sent as GET with no body parameters.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String get_shoppingCartProductCount = "/appShop/shoppingCartProductCount";

    public GoodsDetailPresenter(IGoodsDetailView iGoodsDetailView, Context context) {
        this.iGoodsDetailView = iGoodsDetailView;
        this.context = context;
    }

    /**
     * 商品详情
     */
    @Override
    public void getGoodsDetail(String productId, String ableSelect) {
        Parameter parameter = this.getParameter(1000, this);
        parameter.addBodyParameter("productId", productId);
        // The extra flag is sent only when ableSelect is non-empty; its text is never sent, so any
        // non-empty value has the same effect.
        if (!StringUtil.isEmpty(ableSelect)) {
            parameter.addBodyParameter("groupBuyAudit", "1");
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCount() {
        Parameter parameter = this.getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // The bean is cast to String, so this id's response is expected as raw JSON text; an
            // empty string ends handling with the view unchanged.
            String str = (String) response.getBean();
            if (StringUtil.isEmpty(str)) {
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<GoodDetailBean>() {
            }.getType();
            // Parses the JSON into GoodDetailBean; a null result leaves both the stored bean and
            // the view untouched.
            GoodDetailBean detailBean = gson.fromJson((String) response.getBean(), type);
            if (detailBean != null) {
                bean = detailBean;
                iGoodsDetailView.initInfo(detailBean);
            }
        } else if (response.getId() == 1001) {
            try {
                // Expects a JSON object with an integer "count", for example {"count":3} gives
                // initCount(3); a missing key or malformed text is caught and only logged.
                JSONObject obj = new JSONObject((String) response.getBean());
                int count = obj.getInt("count");
                iGoodsDetailView.initCount(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void showPopupWindow(GoodDetailBean.GoodsList goodsList, View view, String ableSelect) {


        // A popup that is still showing is dismissed first, so a second tap replaces the popup
        // instead of stacking another on top of it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Built from the stored detail bean and the given spec list, then given the three
        // presenter listeners before it is shown at the bottom of the anchor view.
        popupWindow = new AddShopCartPopwin(context, bean, goodsList, ableSelect);
        popupWindow.setSelectListener(selectListener);
        popupWindow.setConfirmListener(confirmListener);
        popupWindow.setInitNumListener(initNumListener);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean isClose() {
        // Returns true only when a visible popup was dismissed, letting the caller treat that as
        // the whole handling of the event, for example a back press.
        boolean isClose = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            isClose = true;
        }
        return isClose;
    }


    /**
     * When the popup asks for its starting number, a fresh cart count request (id 1001) is sent
     * and the result goes to the view's initCount.
     */
    private AddShopCartPopwin.InitNumListener initNumListener = new AddShopCartPopwin.InitNumListener() {
        @Override
        public void initNum() {
            getCount();
        }
    };
    /**
     * 选择规格
     */
    private AddShopCartPopwin.SelectListener selectListener = new AddShopCartPopwin.SelectListener() {
        @Override
        public void confirm(GoodDetailBean.GoodsList goodsList) {
            iGoodsDetailView.initSpecifications(goodsList);
        }
    };

    /**
     * 确定
     */
    private AddShopCartPopwin.ConfirmListener confirmListener = new AddShopCartPopwin.ConfirmListener() {
        @Override
        public void confirm(String type) {
            // The type argument is not read; the cart screen always opens with "type" set to "0"
            // in its extras.
            Intent intent = new Intent(context, ShopCartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    };


    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // A detail failure whose message contains this fixed text also marks the product as
            // off in the view, and the message is still shown below.
            if (id == 1000 && errorBean.getErrorMessage().contains("商品已下架")) {
                iGoodsDetailView.initOff();
            }
            // Count failures are silent; every other id shows the server message.
            if (id != 1001) {
                iGoodsDetailView.showErroeMsg(errorBean.getErrorMessage());
            }
        }

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The count request runs quietly with no loading start, yet onAfter ends loading for every
        // id, including 1001.
        if (id != 1001) {
            iGoodsDetailView.onRequestStart();
        }

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iGoodsDetailView.onRequestEnd();

    }

}
