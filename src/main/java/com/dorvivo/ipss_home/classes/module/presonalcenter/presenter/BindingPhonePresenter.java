/*
 * Binds a phone number to a third-party openid account, then logs that account in. setBind keeps
 * the openid in a field and sends the bind request. A successful bind (id 1000) reuses that field
 * to call loginByOpenid. The login response (id 1003) is parsed into a UserInfoBean, cached
 * through the view, and followed by opening MainActivity, closing the login-flow screens and
 * starting the IM login. getCode requests an SMS code and uploadJpush posts a push registration
 * id, while onBefore and onAfter decide when the loading indicator and countdown timer change.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;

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
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.BindingPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VerificationPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IBindingPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IBindingPhonePresenter;

import java.lang.reflect.Type;

public class BindingPhonePresenter extends BasePresenterCompl implements IBindingPhonePresenter {

    /**
     * 绑定用户
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.GET)
    private String bindingUser = "/web/bindingUser";

    /**
     * 获取短信验证码
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.GET)
    private String toOto = "/web/authCode";

    /**
     * openId获取登录信息
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1003)
    @Method(value = AppBaseConfig.Method.POST)
    private String loginByOpenid = "/web/loginByOpenid";

    /**
     * 上传极光ID
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1004)
    @Method(value = AppBaseConfig.Method.POST)
    private String Jpush = "/messageJpush/jpushSave";

    private IBindingPhoneView iBindingPhoneView;
    private Context context;
    /**
     * Holds the openid between setBind and the bind response, because onCall has no other source
     * for it; it stays null until setBind runs.
     */
    private String openid;

    public BindingPhonePresenter(IBindingPhoneView iBindingPhoneView, Context context) {
        this.iBindingPhoneView = iBindingPhoneView;
        this.context = context;
    }

    /**
     * Left empty; failure text reaches the view through onFalue instead.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void setBind(String mobileTel, String authCode, String openid) {
        // Must be stored before the request is sent, since the id 1000 branch of onCall reads it.
        this.openid = openid;
        // 1000 is the @Id of the bindingUser path, and onCall branches on the same value.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("mobileTel", mobileTel);
        parameter.addBodyParameter("openid", openid);
        parameter.addBodyParameter("authCode", authCode);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCode(String phone) {
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("businessType", "10");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Not an interface method; within this class it is called only from onCall after a successful
     * bind.
     */
    public void loginByOpenid(String openid) {
        Parameter parameter = getParameter(1003, this);
        parameter.addBodyParameter("openid", openid);
        parameter.addBodyParameter("appType", "yezhuApp");
        // The login and push-upload requests get the extra headers; the bind and SMS-code requests
        // do not.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void uploadJpush(String registrationID) {
        Parameter parameter = getParameter(1004, this);
        parameter.addBodyParameter("registerId", registrationID);
        parameter.addBodyParameter("appType", "yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        // The base handling runs first for every id, before the branches below.
        super.onCall(bean);
        if (bean.getId() == 1000) {
            iBindingPhoneView.showMession("绑定成功");
            // Chains the login right after the bind, using the openid saved by setBind.
            loginByOpenid(openid);
        } else if (bean.getId() == 1003) {

            // The payload is cast to String, and a null or empty body skips the whole login
            // sequence, so no navigation happens.
            String json = (String) bean.getBean();
            if (!StringUtil.isEmpty(json)) {
                Type type = new TypeToken<UserInfoBean>() {
                }.getType();
                UserInfoBean userInfoBean = new Gson().fromJson(json, type);
                // The view receives the object, its access token and a fresh JSON serialisation of
                // the same object, which it can cache.
                iBindingPhoneView.cacheLoginData(userInfoBean, userInfoBean.getAccessToken(),
                        new Gson().toJson(userInfoBean));

                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                // Removes the four login and registration screens from the task once MainActivity
                // has been started.
                ActivityTask.getInstance().finishActivity(LoginActivity.class, RegisterPhoneActivity.class, VerificationPhoneActivity.class, BindingPhoneActivity.class);
                iBindingPhoneView.loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd());

            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // A null error shows no message, but the timer is cancelled in every failure case.
        if (error != null)
            iBindingPhoneView.showMession(error.getErrorMessage());
        iBindingPhoneView.cancelTimer();

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The follow-up login (1003) and push upload (1004) run without a loading indicator; bind
        // and code requests show it.
        if (id != 1004 && id != 1003) {
            iBindingPhoneView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Called for every id, including 1003 and 1004, which never called onRequestStart.
        iBindingPhoneView.onRequestEnd();
        // A finished code request (1001) leaves the countdown running. The end of a bind request
        // (1000) stops it.
        if (id != 1001) {
            iBindingPhoneView.cancelTimer();
        }
    }

}
