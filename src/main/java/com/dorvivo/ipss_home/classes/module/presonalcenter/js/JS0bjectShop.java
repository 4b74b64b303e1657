/*
 * Exposes methods to a web page's JavaScript through @JavascriptInterface, and each one acts on
 * the held BaseActivity. They finish it, show a toast, or start the shop, goods, login or H5
 * activity with string extras, and refresh posts event code 6 on RxBus. WebView delivers these
 * calls on a background thread rather than the main thread.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.js;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;

import gorden.rxbus2.RxBus;

public class JS0bjectShop {
    public BaseActivity mBaseActivity;
    Bundle bundle;

    public JS0bjectShop(BaseActivity baseActivity, Bundle bundle) {
        this.mBaseActivity = baseActivity;
        this.bundle = bundle;

    }

    /**
     * A type of 0 finishes the activity and ignores msg. Any other type shows msg as a toast, and
     * ""+msg turns a null msg into "null".
     */
    @JavascriptInterface
    public void alertMessage(String msg, int type) {
        if(type==0) {
            if (mBaseActivity != null) {
                mBaseActivity.finish();
            }
        }else{
            if (mBaseActivity != null) {
                ToastUtil.show(mBaseActivity, ""+msg);
            }
        }
    }


    @JavascriptInterface
    public void alertMessage(String msg) {



    }

    /**
     * 店铺详情
     */
    @JavascriptInterface
    public void shopDetail(String shopId) {
        Intent intent = new Intent(mBaseActivity, ShopDetailActivity.class);
        // This local bundle shadows the field, so the field is left unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("id",shopId);
        intent.putExtras(bundle);
        mBaseActivity.startActivity(intent);
    }

    /**
     * 团购商
     */
    @JavascriptInterface
    public void tgsDetail(String productId) {

        Intent intent = new Intent(mBaseActivity, GoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",productId);
        // Marks the goods detail request with type "1" alongside the product id.
        bundle.putString("type","1");
        intent.putExtras(bundle);

        mBaseActivity.startActivity(intent);
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void goBack() {
        mBaseActivity.finish();
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void toLogin() {

        Intent intent = new Intent(mBaseActivity, LoginActivity.class);
        // Replaces the field with an empty Bundle, so the bundle given to the constructor is lost.
        bundle = new Bundle();
        intent.putExtras(bundle);
        mBaseActivity.startActivity(intent);
    }

    /**
     * 在新的 H5 页面中打开 url
     */
    @JavascriptInterface
    public void goNext(String url) {
        Intent intent = new Intent(mBaseActivity, H5Activity.class);
        bundle = new Bundle();
        // The H5Activity receives the url together with the type tag "shop".
        bundle.putString("type", "shop");
        bundle.putString("url",url);
        intent.putExtras(bundle);
        mBaseActivity.startActivity(intent);
    }
    /**
     * 跳转到首页
     */
    @JavascriptInterface
    public void jumpFirstPage() {
        ((H5Activity) mBaseActivity).finish();
    }

    /**
     * 发送刷新事件
     */
    @JavascriptInterface
    public void refresh() {
        // Sends event code 6 with an empty-string payload, whereas JSObject sends the same code
        // with no payload.
        RxBus.get().send(6,"");
    }
}
