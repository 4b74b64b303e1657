/*
 * Handles renewal payment for a monthly parking card. query posts a plate, credential type and
 * number, and hands the parsed PayMonthBean to the view. goPay records the pay method and
 * community id, then asks the server for order data. Its reply is passed either to the Alipay SDK,
 * run on a worker thread and reported back through mHandler, or to the WeChat SDK. An Alipay
 * status of 9000 triggers updateByInfoById, whose reply shows a tip dialog. All three requests
 * share the callbacks below, which branch on the id each request was built with: 1000, 1001 or
 * 1002.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPayMonthView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PayMonthBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPayMonthPresenter;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayMonthPresenter extends BasePresenterCompl implements IPayMonthPresenter {
    private Context context;
    private IPayMonthView iPayMonthView;
    /**
     * Fixed at construction and sent with every update request (1002).
     */
    private String infoId;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String queryMonthly = "/monthlyMonthlyCarParkApplyApp/queryMonthly";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String monthlyReNewPay = "/appCar/monthlyReNewPay";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String appCar_updateByInfoById = "/appCar/updateByInfoById";
    /**
     * Keeps the last successful query result. The local variable of the same name in onCall is
     * copied into it.
     */
    private PayMonthBean bean;
    /**
     * Both are set by goPay. The reply branch reads methodType, and the Alipay result handler
     * reads cid later, so goPay must run before either.
     */
    private String methodType, cid;

    public PayMonthPresenter(IPayMonthView iPayMonthView, Context context, String infoId) {
        this.iPayMonthView = iPayMonthView;
        this.context = context;
        this.infoId = infoId;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
    }

    @Override
    public void updateByInfoById(String cid) {
        // Posts the stored infoId with the community id given by the caller. The Alipay handler
        // passes the cid recorded by goPay.
        Parameter parameter = getParameter(1002, this);

        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("infoId", infoId);
        parameter.addBodyParameter("communityId", cid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void query(String carCode, String credentialtype, String number) {
        Parameter parameter = getParameter(1000, this);

        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("carCode", carCode);
        parameter.addBodyParameter("credentialtype", credentialtype);
        parameter.addBodyParameter("number", number);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void goPay(String plateNumber, String methodName, String amount, String preExpireDate, String
            newexpirydate, String parkingId, String monthCount,String cid) {
        Parameter parameter = getParameter(1001, this);
        // Saved before sending because the reply is routed by this value. Only alipayApp and
        // weixinApp are acted on, and any other method leaves the reply unused.
        methodType = methodName;
        this.cid=cid;
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("plateNumber", plateNumber);
        parameter.addBodyParameter("methodName", methodName);
        parameter.addBodyParameter("amount", amount);
        parameter.addBodyParameter("preExpireDate", preExpireDate);
        parameter.addBodyParameter("newexpirydate", newexpirydate);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("monthCount", monthCount);
        parameter.addBodyParameter("communityId", cid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // An exception while parsing or dispatching any reply ends handling of that reply without
        // a message to the user.
        try {
            if (onCall.getId() == 1000) {
                String str = (String) onCall.getBean();
                if (!StringUtil.isEmpty(str)) {
                    Gson gson = new Gson();
                    PayMonthBean bean = gson.fromJson(str, new TypeToken<PayMonthBean>() {
                    }.getType());
                    if (bean != null) {
                        this.bean = bean;
                        iPayMonthView.initData(bean);
                    }
                }
            } else if (onCall.getId() == 1001) {
                // The order data sits under a key named after the pay method. For example, with
                // methodType alipayApp, the string under alipayApp goes to aliPay.
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                if ("alipayApp".equals(methodType)) {
                    String alipayApp = obj.optString("alipayApp");
                    aliPay(alipayApp);
                } else if ("weixinApp".equals(methodType)) {
                    String weixinApp = obj.optString("weixinApp");
                    wechatPay(weixinApp);
                }
            }else if (onCall.getId() == 1002) {
                // Both branches show the same tip text once the update request has returned.
                if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_enableParking").equals("true")) {
                    iPayMonthView. showTipDialog("缴费成功，待物业确认后生效");
                } else {
                    iPayMonthView.showTipDialog("缴费成功，待物业确认后生效");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Every failure with a non-null errorBean is shown to the user, whatever the request id.
        if (errorBean != null)
            iPayMonthView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The update request (1002) starts no progress indicator, so the user sees no loading
        // state while the payment is being recorded.
        if (action != 1002) {
            iPayMonthView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // The button is reset after every request, including failed ones, so the user can try
        // again.
        iPayMonthView.initButton();
        iPayMonthView.onRequestEnd();
    }

    /**
     * Tag carried by the message that the Alipay worker thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created without an explicit Looper, so it binds to the thread that builds the presenter. The
     * pay result, toasts and update request are then handled there rather than on the worker
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw result string from PayTask into status and result fields.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("支付成功获取的结果", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 更新月卡缴费信息
                        updateByInfoById(cid);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // Every status other than 9000 and 8000 is reported as a cancellation.
                            ToastUtil.show(context, "支付取消");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtil.show(context, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param info
     */
    private void aliPay(final String info) {
        final String orderInfo = info;   // 订单信息

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context is cast to Activity, as PayTask requires. pay blocks until the user
                // finishes, which is why it runs on its own thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo, true);

                // The raw result is sent back as SDK_PAY_FLAG so that handleMessage can read its
                // status on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付业务
     */
    private IWXAPI iwxapi;
    private void wechatPay(String result_str) {
        try {
            // Stores a static marker before the request is sent, so that other code reading
            // Constant.WEIXIN_PAY_TYPE can tell this is a monthly-card payment.
            Constant.WEIXIN_PAY_TYPE="PAY_MONTH";
            // 包裹订单参数 --------- 这地方要写后台返回的----------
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
            // A new API instance is created with a null app id on every payment, and the request
            // is sent through it.
            iwxapi = WXAPIFactory.createWXAPI(context, null);

            iwxapi.sendReq(req);

        } catch (Exception e) {
        }
    }


}
