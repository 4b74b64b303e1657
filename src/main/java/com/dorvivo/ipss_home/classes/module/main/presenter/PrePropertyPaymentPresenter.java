/*
 * Drives the prepaid property-fee screen, where the user picks a house and a fee item and then
 * pays through Alipay or WeChat. loadHouseData sends request 1001 and loadItem sends request 1002;
 * their lists go to the view. commitOrder stores the chosen method in methodType before sending
 * order 1000. onCall then uses that field to take either the alipayApp or the weixinApp string
 * from the response. Alipay runs on a worker thread and reports back through mHandler on the
 * thread that built the presenter. WeChat payment is handed to the WeChat SDK. context must be an
 * Activity, because the Alipay path casts it and finishes it.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPrePropertyPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPrePropertyPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONObject;

public class PrePropertyPaymentPresenter extends BasePresenterCompl implements IPrePropertyPaymentPresenter {

    private IPrePropertyPayment iPrePropertyPayment;

    //提交缴费订单
    @Filter({MJFilter.class})
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String commit_apply_url = "/property/fee/feeReceivedApp/appFee";

    //请求房产列表
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon(HouseInfoBean.class)
    @Id(1001)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";

    //请求费用列表
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon(ItemBean.class)
    @Id(1002)
    private String get_feeItem = "/property/fee/feeReceivedApp/appGetFeeItemList";

    /**
     * context is cast to Activity for PayTask and for finish() after a successful Alipay payment,
     * so passing a non-Activity context fails on that path.
     */
    private Context context;

    //加载费用类型列表
    @Override
    public void loadItem(String id){
        // 1002 matches get_feeItem's @Id.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    public PrePropertyPaymentPresenter(Context context, IPrePropertyPayment iPrePropertyPayment) {
        this.iPrePropertyPayment = iPrePropertyPayment;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int id) {

    }

    //加载房屋列表
    @Override
    public void loadHouseData(String communityId) {
        // Id 1001 matches load_house_url, whose @HttpRespon(HouseInfoBean.class) lets onCall cast
        // the bean to a list of HouseInfoBean.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    //网络请求，确认付款
    private String methodType;

    @Override
    public void commitOrder(String methodType, String amount, String houseId, String feeItemId) {
        // onCall reads methodType to choose the payment path. A later commitOrder call overwrites
        // it before the earlier response arrives.
        this.methodType = methodType;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("billType", "3");//3 预交费用
        parameter.addBodyParameter("methodName", methodType);//支付   手机支付(alipayApp)  weixinApp
        parameter.addBodyParameter("amount", amount);
        parameter.addBodyParameter("houseId", houseId);// 房屋ID
        parameter.addBodyParameter("feeItemId", feeItemId);//费用设置ID
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. Its result
        // string is passed back through mHandler for handling on the handler's thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The cast requires the presenter to have been built with an Activity context.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo, true);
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
     * SDK_PAY_FLAG tags the Alipay result message. SDK_CHECK_FLAG selects the second case in
     * handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResultBean is built from the raw result string returned by PayTask.pay.
                    // Its status decides which message the user sees.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.i("支付成功获取的结果", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success it opens PaymentRecodeActivity with state 1 in the extras,
                        // then finishes the current Activity.
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        //支付成功跳转到缴费记录
                        Intent intent = new Intent(context, PaymentRecodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // This status only shows a pending-confirmation toast and leaves the
                        // screen open.
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.show(context, "支付取消");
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

    //微信支付
    private IWXAPI iwxapi;

    private void wechatPay(String result) {
        try {
            // The static WEIXIN_PAY_TYPE is set before the request is sent, so whatever reads it
            // afterwards sees this screen's payment type.
            Constant.WEIXIN_PAY_TYPE = "PAY_PREPROPERTY";
            // The weixinApp value must itself be a JSON object string. If parsing fails, the catch
            // below drops it and no payment request is sent.
            JSONObject json = new JSONObject(result);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            // The package value is read from the key package_, not package.
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            req.extData = "app data";
            // A fresh IWXAPI is created on each payment, passing null as the app id. The appId
            // field on the PayReq comes from the response.
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(req);
        } catch (Exception e) {

        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            // The order response is parsed as JSON, and only the field named by methodType is
            // used. Any other methodType makes this branch do nothing.
            if (onCall.getId() == 1000) {
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                if ("alipayApp".equals(methodType)) {
                    String alipayApp = obj.optString("alipayApp");
                    aliPay(alipayApp);
                } else if ("weixinApp".equals(methodType)) {
                    String weixinApp = obj.optString("weixinApp");
                    wechatPay(weixinApp);
                }

            } else if (onCall.getId() == 1001) {
                // The casts rely on @HttpRespon(HouseInfoBean.class) and
                // @HttpRespon(ItemBean.class) on the 1001 and 1002 fields. Unlike the praise
                // screen, an empty list is still passed to the view.
                List<HouseInfoBean> data = (List<HouseInfoBean>) onCall.getBean();
                iPrePropertyPayment.updateData(data);
            } else if (onCall.getId() == 1002) {
                List<ItemBean> data = (List<ItemBean>) onCall.getBean();
                iPrePropertyPayment.initItem(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorMessage) {
        super.onFalue(id, errorMessage);
        if (null != errorMessage) {
            // When the error code is 5 no message is shown. Every other non-null error is
            // forwarded to showErrmsg.
            if (errorMessage.getErrorCode() == 5) {

            } else {
                iPrePropertyPayment.showErrmsg(errorMessage.getErrorMessage() );
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iPrePropertyPayment.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // After every request, whatever its id, the view's button is re-initialised and the
        // loading state ended.
        iPrePropertyPayment.initButton();
        iPrePropertyPayment.onRequestEnd();
    }
}
