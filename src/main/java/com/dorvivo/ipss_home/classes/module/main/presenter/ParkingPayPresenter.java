/*
 * Sends a temporary parking charge to the server and hands the returned payment order to the
 * Alipay or WeChat SDK. commitParkingCost stores the chosen method in methodType and posts the
 * plate, amount, order numbers, times and parking id as request 1001. When the response arrives,
 * onCall reads the field named after that same method and passes it to aliPay or wechatPay. Alipay
 * runs on a worker thread and reports back through mHandler, which shows a result toast and, on
 * success, opens ParkingPayFinishActivity and closes the view. onBefore and onAfter drive the
 * view's loading state, and onFalue shows the server's error text.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayFinishActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPayView;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPayPresenter;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ParkingPayPresenter extends BasePresenterCompl implements IParkingPayPresenter {

    private IParkingPayView iParkingPayView;
    /**
     * Payment method from the most recent commitParkingCost call, read when the response arrives.
     * A second call made before the first response returns changes which field onCall extracts.
     */
    private String methodType;
    /**
     * Created again on every WeChat payment in wechatPay.
     */
    private IWXAPI iwxapi;
    /**
     * Endpoint for request 1001; the id must match the number used in commitParkingCost and
     * checked in onCall.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(value = 1001)
    private String getParkingPay = "/appCar/tempCost";

    private Context context;

    public ParkingPayPresenter(IParkingPayView iParkingPayView, Context context) {
        this.iParkingPayView = iParkingPayView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void commitParkingCost(String methodType, ParkingPayBean parkingPayBean) {
        // Stored before the request is sent so that onCall knows which payment payload to pull
        // from the response.
        this.methodType = methodType;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("plateNumber", parkingPayBean.getPlateNumber());
        parameter.addBodyParameter("methodName", methodType);
        // amount takes the bean's unpaid amount, and outTime takes the bean's order time.
        parameter.addBodyParameter("amount", parkingPayBean.getUnPayAmount());
        parameter.addBodyParameter("orderNo", parkingPayBean.getOrderNo());
        parameter.addBodyParameter("outTime", parkingPayBean.getOrderTime());
        parameter.addBodyParameter("inTime", parkingPayBean.getEntranceTime());
        parameter.addBodyParameter("parkingId", parkingPayBean.getParkingId());
        parameter.addBodyParameter("onlineOrderNo", parkingPayBean.getOnlineOrderNo());
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            if (onCall.getId() == 1001) {
                // A null bean or a body that is not a JSON object throws here. The empty catch
                // below absorbs it, so no payment flow starts and nothing is shown.
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                // If methodType is neither of the two values, the response is parsed and then
                // ignored.
                if ("alipayApp".equals(methodType)) {
                    String alipayApp = obj.optString("alipayApp");
                    aliPay(alipayApp);
                } else if ("weixinApp".equals(methodType)) {
                    String weixinApp = obj.optString("weixinApp");
                    wechatPay(weixinApp);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only a non-null error bean reaches the view; a null one leaves the failure silent here.
        if (null != errorBean) {
            iParkingPayView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Puts the view into its loading state; onAfter takes it out again.
        iParkingPayView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iParkingPayView.onRequestEnd();
    }

    /**
     * Message code used by aliPay's worker thread to post the Alipay result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    /**
     * 支付宝支付业务
     *
     * @param info
     */

    private void aliPay(final String info) {
        Runnable payRunnable = new Runnable() {

            // context must be an Activity, because PayTask is built from it with a cast; any other
            // Context throws ClassCastException on this worker thread.
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String orderInfo = info;

                // The returned result string is handed to mHandler so that the toasts and activity
                // start happen on the handler's thread, not on this worker.
                String result = alipay.pay(orderInfo, true);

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

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the presenter. The presenter must therefore be built on a looper thread, such as the
     * main thread, for Alipay results to be handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw SDK string; its status decides which of the three outcomes
                    // below is shown.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    Log.i("支付成功获取的结果", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success path shows a toast, starts the finish screen, and only then
                        // calls back() on the view.
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // 跳转到支付完成页面
                        Intent intent = new Intent(context, ParkingPayFinishActivity.class);
                        context.startActivity(intent);
                        iParkingPayView.back();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.show(context, "支付取消");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the label joined with whatever object was sent under SDK_CHECK_FLAG.
                    ToastUtil.show(context, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void wechatPay(String result_str) {
        try {
            // Written to the shared static field before the request is sent, and it stays set
            // after this method returns.
            Constant.WEIXIN_PAY_TYPE = "PAY_PARKING";
            // result_str is itself a JSON object: the weixinApp value from the server response.
            // Missing keys do not throw; they just leave those PayReq fields blank.
            JSONObject json = new JSONObject(result_str);

            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            // The package value is read from the key package_, with a trailing underscore, not
            // from package.
            req.packageValue = json.optString("package_");
            req.sign = json.optString("sign");
            req.extData = "app data";
            // A new IWXAPI is created with a null app id on every call. The payment outcome does
            // not come back through this class.
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(req);
        } catch (Exception e) {
        }
    }
}
