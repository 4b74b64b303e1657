/*
 * Receives the WeChat payment result and routes the user by the payment flow that started it. In
 * onCreate and in each onNewIntent, the intent goes to a WeChat API handle, which calls back
 * onResp. On success, the code dispatches on the shared Constant.WEIXIN_PAY_TYPE string, which
 * must already hold the flow's tag. It then opens a result or record screen, closes the matching
 * payment screen, or notifies H5Activity or PayMonthActivity. Cancel and failure post 2 on RxBus,
 * the order flow gets a false callback, and every outcome finishes this activity.
 */
package com.service.jiangyucheng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.DlczPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyPaymentRecordActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayFinishActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyComfirmActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PayMonthActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gorden.rxbus2.RxBus;

/**
 * Description: 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate, which runs before onNewIntent uses it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls return this intent rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than 0 or -2 falls through to the failure branch.
        if (resp.errCode == 0) {   //resp.errCode == 0表示支付成功  0表示成功   -1表示可能的错误    -2表示用户取消
            if ("PAY_PARKING".equals(Constant.WEIXIN_PAY_TYPE)) {   //车位租赁支付
                getToActivity(ParkingPayFinishActivity.class, null);
                ActivityTask.getInstance().finishActivity(ParkingPayActivity.class);
            } else if ("PAY_ORDER".equals(Constant.WEIXIN_PAY_TYPE)) { //订单-->微信支付
                H5Activity.payCallback(true);
            } else if ("PAY_PROPERTY".equals(Constant.WEIXIN_PAY_TYPE)) { //物业缴费-->微信支付
                Bundle bundle = new Bundle();
                // The prepaid-property branch opens the same record screen with state 1 instead of
                // 0.
                bundle.putInt("state", 0);
                getToActivity(PaymentRecodeActivity.class, bundle);
                ActivityTask.getInstance().finishActivity(PayPropertyComfirmActivity.class);    //关闭物业缴费确认页面
            } else if ("PAY_MONTH".equals(Constant.WEIXIN_PAY_TYPE)) { //月租缴费-->微信支付
                // Opens and closes no screen; the month screen is refreshed in place through a
                // static accessor.
                PayMonthActivity.getInstance().update();                //更新PayMonthActivity界面
            } else if ("PAY_PREPROPERTY".equals(Constant.WEIXIN_PAY_TYPE)) { //预缴物业-->微信支付
                Bundle bundle = new Bundle();
                bundle.putInt("state", 1);
                getToActivity(PaymentRecodeActivity.class, bundle);
            } else if ("PAY_DLCZ".equals(Constant.WEIXIN_PAY_TYPE)) {
                // This is the only success branch that posts to RxBus, and it sends 8, where
                // cancel and failure send 2.
                RxBus.get().send(8);
                Bundle bundle = new Bundle();
                bundle.putInt("state", 0);
                getToActivity(MyPaymentRecordActivity.class, bundle);
                ActivityTask.getInstance().finishActivity(DlczPayActivity.class);
            }
            // Also reached when the tag matches no branch.
            finish();
        } else if (resp.errCode == -2) {//用户取消后提示
            ToastUtil.show(getApplicationContext(), "支付取消");
            RxBus.get().send(2);
            // finish() does not stop this method, so the order callback below still runs.
            finish();
            if ("PAY_ORDER".equals(Constant.WEIXIN_PAY_TYPE)) { //订单-->微信支付
                H5Activity.payCallback(false);
            }
        } else {//支付失败
            RxBus.get().send(2);
            finish();
            if ("PAY_ORDER".equals(Constant.WEIXIN_PAY_TYPE)) { //订单-->微信支付
                H5Activity.payCallback(false);
            }
        }
    }

    /**
     * Both BaseActivity hooks are left empty, because this activity only handles the payment
     * result.
     */
    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
