/*
 * Exposes methods to a web page's JavaScript through @JavascriptInterface on the held
 * BaseActivity. Besides the navigation and toast methods also found in JS0bjectShop, it starts
 * phone calls and payments, opens sharing with fallback title and image, and opens files.
 * selectPay hands the order to the activity only when it is an H5Activity. Calls arrive on a
 * WebView background thread.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.js;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.ShareUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.FileDisplayActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;

import gorden.rxbus2.RxBus;

import jiguang.chat.R;

public class JSObject {
	public BaseActivity mBaseActivity;
	Bundle bundle;
	public JSObject(BaseActivity baseActivity, Bundle bundle){
		this.mBaseActivity = baseActivity;
		this.bundle = bundle;

	}

	/**
	 * A type of 0 finishes the activity. Any other type toasts msg, and a null msg shows as
	 * "null".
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


	/**
	 * This single-argument overload does nothing.
	 */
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
		bundle.putString("type","1");
		intent.putExtras(bundle);

		mBaseActivity.startActivity(intent);
	}
	/**
	 * 登录
	 */
	@JavascriptInterface
	public void toLogin() {

		Intent intent = new Intent(mBaseActivity, LoginActivity.class);
		// Replaces the field with an empty Bundle, so the constructor's bundle is lost.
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
		// The field is overwritten again, this time with a bundle carrying type "shop" and the
		// url.
		bundle = new Bundle();
		bundle.putString("type", "shop");
		bundle.putString("url",url);
		intent.putExtras(bundle);
		mBaseActivity.startActivity(intent);
	}

	/**
	 * 拨打电话
	 * @param phone
	 */
	@JavascriptInterface
	public void contactAction(String phone){
		// A non-empty number is passed with the activity to CallPhoneManage. An empty number only
		// shows a toast.
		if (!StringUtil.isEmpty(phone)) {
			CallPhoneManage.getInstance().requestSinglePression(mBaseActivity, phone);
		} else {
			ToastUtil.show(mBaseActivity, "暂无电话号码");
		}
	}

	/**
	 * 选择支付方式
	 * @param orderIds 订单id
	 * @param payType 支付方式
	 */
	@JavascriptInterface
	public void selectPay(String orderIds, String payType) {
		// payOrder runs only when the activity is an H5Activity. The static cancelFlag call runs
		// in every case, after any payment has started.
		if (mBaseActivity instanceof H5Activity) {
			((H5Activity)mBaseActivity).payOrder(orderIds, payType);
		}
		H5Activity.cancelFlag();
	}
	/**
	 * 返回
	 */
	@JavascriptInterface
	public void goBack() {
		mBaseActivity.finish();
	}

	/**
	 * 分享
	 * @param title 标题
	 * @param imgUrl 分享图片
	 * @param url 分享链接
	 * @param content 分享内容
	 */
	@JavascriptInterface
	public void share(String title, String imgUrl, String url, String content) {
		String  tit = title;
		// An empty title falls back to the app_name string resource.
		if (com.cn.org.cyberwayframework2_0.classes.utils.StringUtil.getInstance().isEmpty(title)){
			tit = mBaseActivity.getResources().getString(R.string.app_name);
		}
		// With an image URL the share uses it. Otherwise the bundled raw saas_icon resource is
		// shared instead.
		if(!com.cn.org.cyberwayframework2_0.classes.utils.StringUtil.getInstance().isEmpty(imgUrl)){
			ShareUtil.getShareAction(mBaseActivity,tit,imgUrl,url,content);

		}else{
			ShareUtil.getShareAction(mBaseActivity,tit,com.velvivia.jx_home.R.raw.saas_icon,url,content);
		}
	}


	/**
	 * 跳转到首页
	 */
	@JavascriptInterface
	public void jumpFirstPage() {
		// Behaves exactly like goBack and finishes the current activity.
		mBaseActivity.finish();
	}

	/**
	 * 发送刷新事件
	 */
	@JavascriptInterface
	public void refresh() {
		// Posts event code 6 with no payload.
		RxBus.get().send(6);
	}


	/**
	 * 打开文件
	 * @param filePath
	 */
	@JavascriptInterface
	public void openFile(String filePath) {
		// An empty path is ignored. Otherwise the path goes unchanged to FileDisplayActivity.show.
		if (StringUtil.isEmpty(filePath)) {
			return ;
		}
		FileDisplayActivity.show(mBaseActivity,filePath);
	}
}
