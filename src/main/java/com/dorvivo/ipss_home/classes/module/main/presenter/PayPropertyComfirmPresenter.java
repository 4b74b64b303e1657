/*
 * Submits a property-fee order, then runs the matching payment. commitOrder records the pay method
 * and posts request 1000. onCall reads the alipayApp or weixinApp field of the response, chosen by
 * that recorded method, and aliPay or wechatPay hands it to the payment SDK. The Alipay result
 * comes back on a worker thread and goes through mHandler to the main thread, where success opens
 * the payment records and closes this screen. onBefore, onAfter and onFalue keep the view's
 * loading state and error text in step with the request.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyComfirmView;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 物业缴费确认：提交账单订单(1000)，再按返回的支付宝或微信数据发起支付。
 */
public class PayPropertyComfirmPresenter extends BasePresenterCompl implements IPayPropertyComfirmPresenter {

    private IPayPropertyComfirmView iPayPropertyComfirmView;
    private Context context;

    //提交缴费订单
    @Filter({MJFilter.class})
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String commit_apply_url = "/property/fee/feeReceivedApp/appFee";

    /**
     * The context must be an Activity, because aliPay casts it to one for PayTask.
     */
    public PayPropertyComfirmPresenter(Context context, IPayPropertyComfirmView iPayPropertyComfirmView) {
        this.context = context;
        this.iPayPropertyComfirmView = iPayPropertyComfirmView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * Written by commitOrder and read when response 1000 arrives, so the pay method of the latest
     * commit decides how a response is read. A value other than alipayApp or weixinApp starts no
     * payment.
     */
    private String methodType;

    /**
     * @param payType          alipayApp | weixinApp
     * @param feeReceivableIds "id_0,id_0"
     * @param invoiceId        chosen invoice title, empty for none
     */
    @Override
    public void commitOrder(String payType, String feeReceivableIds, String invoiceId) {
        this.methodType = payType;
        // Id 1000 matches the @Id on commit_apply_url and the id that onCall checks for.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("methodName", payType);//支付   手机支付(alipayApp)  weixinApp
        parameter.addBodyParameter("feeReceivableIds", feeReceivableIds);
        // invoiceId is sent only when it is non-empty, so choosing no invoice leaves the field out
        // of the body instead of sending it blank.
        if (!StringUtil.isEmpty(invoiceId)) {
            parameter.addBodyParameter("invoiceId", invoiceId);
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the user leaves Alipay, so it runs on a new thread. The raw
        // result string is posted to mHandler instead of touching the UI from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter. That thread must be the main thread for the toast and startActivity
     * calls inside it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // PayResultBean parses the raw Alipay string, and only its resultStatus picks the
                // branch below.
                PayResultBean payResult = new PayResultBean((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(context, "支付成功");
                    //支付成功跳转到缴费记录
                    Intent intent = new Intent(context, PaymentRecodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // back() closes this confirm screen only after the records screen has been
                    // started.
                    iPayPropertyComfirmView.back();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show(context, "支付结果确认中");
                } else {
                    // Every status other than 9000 and 8000, failures included, is shown with this
                    // same message.
                    ToastUtil.show(context, "支付取消");
                }
            }
        }
    };

    //微信支付
    private void wechatPay(String result) {
        try {
            // WXPayEntryActivity reads this flag to finish the confirm page.
            Constant.WEIXIN_PAY_TYPE = "PAY_PROPERTY";
            // The weixinApp field is itself a JSON string. A key missing from it becomes an empty
            // string through optString instead of throwing.
            JSONObject json = new JSONObject(result);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            // The server's field is named package_, and it maps to packageValue.
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            req.extData = "app data";
            // sendReq only opens WeChat; no payment outcome comes back to this class.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        // The base class handles the response before any payment starts.
        super.onCall(onCall);
        try {
            if (onCall.getId() == 1000) {
                // getBean().toString() must yield the response JSON text; if parsing fails,
                // control falls to the catch and no payment starts.
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                if ("alipayApp".equals(methodType)) {
                    aliPay(obj.optString("alipayApp"));
                } else if ("weixinApp".equals(methodType)) {
                    wechatPay(obj.optString("weixinApp"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A null ErrorBean, or one with error code 5, shows nothing.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iPayPropertyComfirmView.showErrmsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Pairs with onRequestEnd in onAfter, so loading is shown and hidden around each request.
        iPayPropertyComfirmView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iPayPropertyComfirmView.onRequestEnd();
    }
}
