/*
 * Handles the phone screen of sign-up and WeChat sign-in by sending three POST requests: a phone
 * check, a push registration id upload and a login by openid. Each request is built with
 * getParameter using the same number as the @Id on one of the path fields, and responses come back
 * by that id through onCall, onFalue, onBefore and onAfter. A successful openid login hands the
 * user info to the view, opens the community screen and closes the login screens. A failed openid
 * login with error code 10 opens the verification screen with the saved openid instead.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VerificationPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPhonePrensenter;

import java.lang.reflect.Type;

public class RegisterPhonePrensenter extends BasePresenterCompl implements
        IRegisterPhonePrensenter {
    private IRegisterPhoneView iRegisterPhoneView;
    private Context context;
    /**
     * Saved by loginByOpenid so that onFalue can pass it to the verification screen when request
     * 1002 fails.
     */
    private String openid;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String checkPhone = "/web/checkPhone";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String Jpush = "/messageJpush/jpushSave";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String loginByOpenid = "/web/loginByOpenid";

    public RegisterPhonePrensenter(IRegisterPhoneView iRegisterPhoneView, Context context) {
        this.iRegisterPhoneView = iRegisterPhoneView;
        this.context = context;
    }

    /**
     * Left empty; this presenter reports failures to the view from onFalue.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * 检查手机号是否可用
     *
     * @param phone
     */
    @Override
    public void checkPhone(String phone) {
        // Id 1000 matches the @Id on checkPhone, so the reply returns through onCall or onFalue
        // with that id.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("phone", phone);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 微信登陆
     *
     * @param openid
     */
    @Override
    public void loginByOpenid(String openid) {
        // Stored before the request is sent, because the error branch for id 1002 reads this field
        // and not the argument.
        this.openid = openid;
        Parameter parameter = getParameter(1002, this);
        parameter.addBodyParameter("openid", openid);
        parameter.addBodyParameter("appType", "yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 上传极光ID
     *
     * @param registerId
     */
    @Override
    public void uploadJpush(String registerId) {
        // Request 1001 shows no loading indicator (see onBefore) and has no success branch in
        // onCall.
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("registerId", registerId);
        parameter.addBodyParameter("appType", "yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Any success for 1000 means the phone can be used; the body is not read.
        if (onCall.getId() == 1000) {
            iRegisterPhoneView.goNext();
        } else if (onCall.getId() == 1002) {
            // An empty body leaves the screen as it is, with no caching and no navigation.
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Type beanType = new TypeToken<UserInfoBean>() {
                }.getType();
                UserInfoBean UserInfoBean = new Gson().fromJson(bean, beanType);
                // The third argument is the parsed bean serialized again by Gson, not the raw
                // response text.
                iRegisterPhoneView.cacheLoginData(UserInfoBean, UserInfoBean.getAccessToken(), new Gson().toJson(UserInfoBean));
                Intent intent = new Intent(context, SwitchCommunityActivity.class);
                Bundle bundle = new Bundle();
                // Uses the type TurnMain, unlike the Validate type that RegisterPresenter sends to
                // the same screen.
                bundle.putString("type", "TurnMain");
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Closes the login and phone registration screens after the new screen is started.
                ActivityTask.getInstance().finishActivity(
                        LoginActivity.class,
                        RegisterPhoneActivity.class);
                // The IM login starts only after navigation has been requested.
                iRegisterPhoneView.loginJGIM(UserInfoBean.getTalkId(),UserInfoBean.getTalkPwd());
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // Matches the exact server message text; any other wording falls through to the
            // generic message below.
            if (id == 1000 && "手机号已被注册".equals(errorBean.getErrorMessage())) {
                iRegisterPhoneView.showTipDialog();
            } else if (id == 1002 && errorBean.getErrorCode() == 10) {
                Intent intent = new Intent(context, VerificationPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("openid", openid);
                bundle.putString("type", "register");
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                iRegisterPhoneView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the push upload runs without a loading indicator, but onAfter still calls
        // onRequestEnd for it.
        if (id != 1001) {
            iRegisterPhoneView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iRegisterPhoneView.onRequestEnd();
    }

}
