/*
 * Starts payment for an order: submit posts the order id and channel as request 1000, and onCall
 * passes the returned payment string to the matching SDK. For alipayApp the string is paid on a
 * worker thread, and the result comes back through mHandler, which shows a message on the view.
 * For weixinApp the string is parsed as JSON into a WeChat pay request, and this class does not
 * handle WeChat's result. The view is told when each request starts and ends, and it is shown any
 * server error.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Activity;
import android.content.Context;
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IOrderPayView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IOrderPayPresenter;
import com.dorvivo.ipss_home.config.URLConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Pays one order: asks the server for the payment order of the chosen channel (alipayApp or
 * weixinApp) and hands it to that channel's SDK.
 */
public class OrderPayPresenter extends BasePresenterCompl implements IOrderPayPresenter {
    /**
     * Message code the Alipay worker thread uses to hand its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Request id 1000 ties this address to the getParameter call in submit and to the id check in
     * onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String buyUrl = URLConfig.BUY_URL;

    private Context context;
    private IOrderPayView iOrderPayView;
    /**
     * Channel of the latest submit; onCall reads it to pick the SDK for the reply.
     */
    private String methodType;

    public OrderPayPresenter(Context context, IOrderPayView iOrderPayView) {
        this.context = context;
        this.iOrderPayView = iOrderPayView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
    }

    @Override
    public void submit(String orderId, String type) {
        // Stored before the request goes out, because onCall sees only the reply's string body and
        // not the channel.
        methodType = type;
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("orderIds", orderId);
        parameter.addBodyParameter("paymentMethodName", type);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The body is expected to be a String. An empty body or another request id leaves payment
        // unstarted, and an unknown channel also does nothing.
        String str = (String) response.getBean();
        if (response.getId() == 1000 && !StringUtil.isEmpty(str)) {
            if ("alipayApp".equals(methodType)) {
                aliPay(str);
            } else if ("weixinApp".equals(methodType)) {
                wechatPay(str);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // With a null error nothing is shown.
        if (errorBean != null) {
            iOrderPayView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iOrderPayView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iOrderPayView.onRequestEnd();
    }

    /**
     * Created without a Looper argument, so it delivers on the thread that built the presenter;
     * the Alipay result therefore reaches the view there and not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Only the status code read from the SDK result decides which message is shown.
                PayResultBean payResult = new PayResultBean((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 is paid, 8000 is still being confirmed; anything else is taken as cancelled.
                if (TextUtils.equals(resultStatus, "9000")) {
                    iOrderPayView.showMessage("支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    iOrderPayView.showMessage("支付结果确认中");
                } else {
                    iOrderPayView.showMessage("支付取消");
                }
            }
        }
    };

    /**
     * PayTask.pay blocks until the user finishes or leaves the payment, so it runs on a new
     * thread. context must be an Activity, or the cast fails once the thread runs.
     */
    private void aliPay(final String orderInfo) {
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

    /**
     * Maps the reply's JSON fields onto a PayReq and sends it to WeChat. optString gives an empty
     * string for a missing key, so only unparseable JSON or an SDK exception shows the failure
     * message.
     */
    private void wechatPay(String result_str) {
        try {
            JSONObject json = new JSONObject(result_str);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            // The package value is read from the key spelled package_ in the reply.
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
            // The app id from the same reply is registered before the request is sent.
            iwxapi.registerApp(json.optString("appid"));
            iwxapi.sendReq(req);
        } catch (Exception e) {
            iOrderPayView.showMessage("支付失败");
        }
    }
}
