/*
 * Receives WeChat SDK callbacks on top of the social-sharing library's WeChat callback activity.
 * Incoming requests show their openid in a short toast and are then switched on their type.
 * Responses are compared against the login and share type constants.
 */
package com.service.jiangyucheng.wxapi;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.dorvivo.ipss_home.classes.module.main.activity.iView.IWXCallbackView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Description: 微信回调activity
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler, IWXCallbackView {

    /**
     * Compared with BaseResp.getType() in onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享


    /**
     * Android calls this two-argument overload only for activities declared to persist across
     * reboots; it just forwards to the superclass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // A missing openId still shows, as "openid = null", through string concatenation.
        Toast.makeText(this, "openid = " + baseReq.openId, Toast.LENGTH_SHORT)
                .show();

        switch (baseReq.getType()) {
            case 6:
                break;
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
        }

    }

}
