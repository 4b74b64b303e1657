/*
 * Starts order payment and a WeChat profile lookup for an H5 page and routes the outcomes back to
 * the screen. submit stores the chosen channel in methodType and posts request 1000, and onCall
 * later reads that same field to decide whether the returned string goes to aliPay or wechatPay,
 * so the field must still hold that channel when the response arrives. The Alipay result is
 * produced on a worker thread and handed to mHandler, which reports success or failure through
 * H5Activity.payCallback. getWxPersonInfo posts request 1025, and the profile fields are parsed
 * from the error message delivered to onFalue and passed to the view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IH5View;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IH5Presenter;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class H5Presenter extends BasePresenterCompl implements IH5Presenter {
    /**
     * Set from the getWxPersonInfo arguments; openId is sent with request 1025 and later shadowed
     * by a local of the same name in onFalue.
     */
    public String access_token;
    public String openId;
    /**
     * Filled only by onFalue for action 1025, and only when the JSON holds these keys; otherwise
     * they keep their earlier value or stay null.
     */
    public String nickname;
    public String headimgurl;
    /**
     * Created anew on each WeChat payment in wechatPay and stays null until the first one.
     */
    private IWXAPI iwxapi;
    /**
     * The framework ties each annotated URL field to the id passed to getParameter and reported
     * back in the callbacks; this one is request 1000, the order payment.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String buyUrl = "/merchantPay/orderPay";
    /**
     * Request 1025 uses an absolute URL, unlike the relative server paths, and carries
     * access_token and openid as body parameters.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1025)
    @Method(AppBaseConfig.Method.POST)
    private String getWxInfo = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * Request 1023; onCall opens MainActivity when its response body is non-empty.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1023)
    @Method(AppBaseConfig.Method.POST)
    private String wxLoginUrl = "/web/wechatLogin";
    private IH5View mIH5View;
    private Context context;
    /**
     * Only the codes "1" and "2" change it; any other code keeps the prior value, and while it is
     * null onCall passes the order result to neither payment SDK.
     */
    private String methodType;

    public H5Presenter(Context context, IH5View iH5View) {
        this.context = context;
        this.mIH5View = iH5View;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void submit(String orderIds, String paymentMethodName) {
        // Maps the page's numeric code to the server's method name, for example "2" becomes
        // "weixinApp", which is both sent and kept for routing the response.
        if ("1".equals(paymentMethodName)) {
            methodType = "alipayApp";
        } else if ("2".equals(paymentMethodName)) {
            methodType = "weixinApp";
        }
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("orderIds", orderIds);
        parameter.addBodyParameter("paymentMethodName", methodType);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public void getWxPersonInfo(String access_token, String openid) {
        this.access_token = access_token;
        this.openId = openid;
        Parameter parameter = getParameter(1025, this);
        parameter.addBodyParameter("access_token", access_token);
        parameter.addBodyParameter("openid", openId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The body is cast to String for every id, so all responses are expected as text; an empty
        // body skips all handling below.
        String result_str = (String) responseBean.getBean();
        if (!StringUtil.isEmpty(result_str)) {
            // For 1000 the body is either an order string for Alipay or a JSON prepay object for
            // WeChat, depending on the channel saved by submit.
            if (responseBean.getId() == 1000) {
                if ("alipayApp".equals(methodType)) {
                    aliPay(result_str);
                } else if ("weixinApp".equals(methodType)) {
                    wechatPay(result_str);
                }
            } else if (responseBean.getId() == 1023) {
                if (!StringUtil.isEmpty((String) responseBean.getBean())) {
                    //回调成功，跳转到主界面
                    synchronized (this) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                }
            } else if (responseBean.getId() == 1025) {
                if (!StringUtil.isEmpty((String) responseBean.getBean())) {
                }
            }
        }

    }


    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A payment failure is reported to the page as false before the server's message is shown
        // in a dialog.
        if (errorBean != null && action == 1000) {
            //支付失败回调
            H5Activity.payCallback(false);
            mIH5View.showTipDialog(errorBean.getErrorMessage());
        } else if (action == 1025) {
            // Keys are optional, but once unionid is present openid must be too, or getString
            // throws and the empty catch drops the whole result.
            String str = errorBean.getErrorMessage();
            if (!StringUtil.isEmpty(str)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("nickname")) {
                        nickname = jsonObject.getString("nickname");
                    }
                    if (jsonObject.has("headimgurl")) {
                        headimgurl = jsonObject.getString("headimgurl");
                    }
                    if (jsonObject.has("unionid")) {
                        String unionid = jsonObject.getString("unionid");
                        String openId = jsonObject.getString("openid");
                        if (!StringUtil.isEmpty(unionid)) {
                            // Only a non-empty unionid moves the view on; nickname and headimgurl
                            // are just kept in fields.
                            mIH5View.jumpH5Main(openId, unionid);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
    }

    //获取支付宝返回值。判断支付成功和失败
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Receives the Alipay result posted from the pay thread, so the toasts and payCallback run on
     * this Handler's thread instead of the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResultBean splits the raw string returned by PayTask.pay into the result
                    // and status fields read below.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    Log.i("支付成功获取的结果", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        H5Activity.payCallback(true);
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(context, "支付结果确认中");
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                    } else {
                        ToastUtil.show(context, "支付取消");
                        H5Activity.payCallback(false);
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtil.show(context, "检查结果为：" + msg.obj);
                    H5Activity.payCallback(false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask is built from context cast to Activity, so this presenter must be created with an
     * Activity for Alipay to work.
     */
    private void aliPay(String info) {

        final String orderInfo = info;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // The result goes through mHandler because this code runs on payThread, where UI
                // calls are not allowed.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 微信支付
    private void wechatPay(String result_str) {
        try {
            H5Activity.payCallback(false);
            Constant.WEIXIN_PAY_TYPE = "PAY_ORDER";
            // optString returns an empty string for any missing key instead of throwing; the
            // server names the package field package_.
            JSONObject json = new JSONObject(result_str);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            req.extData = "app data"; // optional
            // The WeChat API is registered with the appid taken from this same server reply, not
            // from a constant, right before the request is sent.
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.registerApp(json.optString("appid"));
            iwxapi.sendReq(req);
        } catch (Exception e) {

        }

    }
}
