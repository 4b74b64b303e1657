/*
 * Handles electricity bill payment. loadEleDetailData fetches the meter details (action 2000078),
 * which Gson parses into a MeterDetail for the view. commitOrder submits the order (action
 * 2000075) and stores the chosen pay type, which onCall later reads to choose a channel. With
 * Alipay, PayTask runs on a new thread and its result is posted back to mHandler. With WeChat, a
 * PayReq is built from the returned JSON and sent through IWXAPI. The context must be a
 * DlczPayActivity, since both the success branch and PayTask cast it.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.DlczPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyPaymentRecordActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IDlczPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.MeterDetail;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gorden.rxbus2.RxBus;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 电费缴费-presenter
 */

public class DlczPaymentPresenter extends BasePresenterCompl{

    /**
     * Both actions declare String replies; onCall turns the string into JSON itself.
     */
    @Filter(MJFilter.class)
    @HttpRespon(String.class)
    @Id(2000078)
    @Method(AppBaseConfig.Method.POST)
    private String mELEDetail= "/ele/app/eleDetail";

    @Filter(MJFilter.class)
    @HttpRespon(String.class)
    @Id(2000075)
    @Method(AppBaseConfig.Method.POST)
    private String get_feeItem= "/ele/app/pay";

    private IDlczPayment mIDlczPayment;
    /**
     * Pay type of the last commitOrder; it must still hold the right value when the order reply
     * arrives, and a second commitOrder before then overwrites it.
     */
    private String methodType;
    private Context context;
    private IWXAPI iwxapi;
    /**
     * Value of Message.what that aliPay sets and mHandler checks to recognise an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int action) {

    }

    public DlczPaymentPresenter(Context context, IDlczPayment iDlczPayment) {
        this.mIDlczPayment = iDlczPayment;
        this.context = context;
    }

    /**
     * 获取电表详情
     * @param meterCode
     */
    public void loadEleDetailData(String meterCode) {
        Parameter parameter = getParameter(2000078, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("meterCode", meterCode);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 提交电费缴费订单
     * @param payType
     * @param feeType
     * @param meterCode
     * @param address
     * @param code
     */
    public void commitOrder(String payType, String feeType, String meterCode,
                            String address, String code) {
        // Recorded before sending so that onCall can send the reply to the matching payment SDK.
        methodType = payType;
        Parameter parameter = getParameter(2000075, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("methodName", payType);
        // The value passed as feeType is sent under the "amount" key.
        parameter.addBodyParameter("amount", feeType);
        parameter.addBodyParameter("meterCode", meterCode);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("code", code);
        OKHttpImple.getInstance().execute(parameter);
    }

    //alipaySdk
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //判断消息是否来自于"支付"
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    //将alipay返回的信息封装为PayResultBean
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.i("支付成功获取的结果",resultInfo);
                    //根据resultStatus判断支付结果
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the payment record screen opens with state 0, the value 8 is
                        // sent on RxBus, and DlczPayActivity is closed, in that order.
                        Bundle bundle = new Bundle();
                        bundle.putInt("state",0);
                        ((DlczPayActivity)context).getToActivity(MyPaymentRecordActivity.class,bundle);
                        RxBus.get().send(8);
                        ActivityTask.getInstance().finishActivity(DlczPayActivity.class);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any status other than 9000 or 8000 counts as cancelled, and the view
                        // resets its pay button so the user can try again.
                        ToastUtil.show(context, "支付取消");
                        mIDlczPayment.updateBtnState();
                    }
                    break;
                case SDK_CHECK_FLAG:
                    ToastUtil.show(context, "检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    //alipaySdk支付
    private void aliPay(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs the Activity; pay blocks until Alipay returns, which is why this
                // runs on its own thread.
                PayTask alipay = new PayTask((Activity)context);
                String result = alipay.pay(info, true);
                //将支付结果交给mHandler处理
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void wechatPay(String result_str) {
        try {
            // Marks the shared static WEIXIN_PAY_TYPE with this payment flow before the request
            // goes to WeChat.
            Constant.WEIXIN_PAY_TYPE = "PAY_DLCZ";
            JSONObject json = new JSONObject(result_str);
            PayReq req = new PayReq();
            // Each PayReq field comes from the order JSON; the package value is read from the key
            // "package_", and a missing key gives an empty string.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            req.extData = "app data";
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(req);
        } catch (Exception e) {
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            if (onCall.getId() == 2000075) {//缴费页面提交订单
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                // A pay type other than "alipayApp" or "weixinApp" leaves the order reply unused.
                if("alipayApp".equals(methodType)){
                    // The Alipay order string sits under the "alipayApp" key of the reply and is
                    // passed unchanged to PayTask.
                    String alipayApp = obj.optString("alipayApp");
                    aliPay(alipayApp);
                }else if("weixinApp".equals(methodType)){
                    // The WeChat parameters are a nested JSON string under "weixinApp", parsed
                    // again in wechatPay.
                    String weixinApp = obj.optString("weixinApp");
                    wechatPay(weixinApp);
                }

            } else if (onCall.getId()==2000078){//电表详情
                // An empty reply is skipped; a string that fails to parse is caught below, and the
                // view is not updated.
                if(!StringUtil.isEmpty(onCall.getBean().toString())){
                    Type type = new TypeToken<MeterDetail>(){}.getType();
                    MeterDetail meterDetail = new Gson().fromJson(onCall.getBean().toString(),type);
                    if(meterDetail!=null){
                        mIDlczPayment.updateMeterInfo(meterDetail);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // As on the notice screen, error code 5 is not shown; a null errorBean is ignored.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            mIDlczPayment.showErrmsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Both actions start and end the view's loading state, so it wraps the detail request as
        // well as the order request.
        mIDlczPayment.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        mIDlczPayment.onRequestEnd();
    }
}
