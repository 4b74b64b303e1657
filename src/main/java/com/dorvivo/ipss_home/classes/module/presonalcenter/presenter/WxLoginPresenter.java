/*
 * Runs phone-code login and WeChat login against the backend through the framework's request
 * pipeline. Each endpoint is a String field tagged with @Id. A public method builds a Parameter
 * with that same id, fills in form fields and passes it to OKHttpImple, and replies come back to
 * onCall or onFalue, which branch on the id. A successful code login (1021) or openId login (1023)
 * opens MainActivity, and the identity lookup (1003) caches the profile and sets
 * MApplication.userIsValidate. The WeChat flow has two steps: getWxPersonInfo stores access_token
 * and openId on the presenter, and when request 1025 reports through onFalue, the parsed nickname
 * and headimgurl go to wxLogin with that stored openId.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WxLoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IwxLoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.WxLoginBean;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The constructor casts the context to Activity, and wxLogin casts it to WxLoginActivity, so a
 * context of any other kind makes those calls throw ClassCastException.
 */
public class WxLoginPresenter extends BasePresenterCompl {
    /**
     * View that receives the login results: cached login data, navigation back, cancelling the
     * timer and the chat login.
     */
    private IwxLoginView mIValidateCodeView;
    private Context context;
    /**
     * Filled from the 1025 result in onFalue; each keeps its previous value, null at first, when
     * its key is absent.
     */
    public String headimgurl;
    public String nickname;
    /**
     * Set only by getWxPersonInfo; the 1025 handler reuses openId, so getWxPersonInfo must run
     * before that result arrives.
     */
    public String access_token;
    public String openId;
    public WxLoginPresenter(IwxLoginView iValidateCodeView, Context context) {
        mIValidateCodeView = iValidateCodeView;
        this.context = context;
        // Because of this cast, the presenter can only be built with an Activity context.
        initPromptDialog((Activity) this.context);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
    }

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1021)
    @Method(AppBaseConfig.Method.POST)
    private String userLogin = "/web/loginByAuthCode";

    public void toLogin(String phone, String authCode) {
        // Id 1021 ties this request to the userLogin endpoint and to the 1021 branch of onCall.
        Parameter parameter = getParameter(1021, this);
        parameter.addBodyParameter("phone",phone);
        parameter.addBodyParameter("authCode",authCode);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getRegisterValidateCodeUrl = "/web/authCode";

    public void getCode(String code, String phone) {
        // Id 1000 selects getRegisterValidateCodeUrl, and only phone and businessType are sent; a
        // failure with no error bean cancels the view's countdown in onFalue.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("businessType", "7");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1023)
    @Method(AppBaseConfig.Method.POST)
    private String wxLoginUrl = "/web/wechatLogin";

    public void wxLogin(String openId, String nickname, String headimgurl) {
        WxLoginBean wxLoginBean = new WxLoginBean(openId, nickname, headimgurl);
        // The bean is kept on the application and as JSON under sp_wxBean before the request goes
        // out, so it is stored whatever the server answers.
        MApplication app = (MApplication) ((WxLoginActivity) context).getApplication();
        app.setWxLoginBean(wxLoginBean);
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_wxBean", new Gson().toJson(wxLoginBean));

        // Only openId is sent; nickname and headimgurl stay local.
        Parameter parameter = getParameter(1023, this);
        parameter.addBodyParameter("openId", openId);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String Jpush = "/messageJpush/jpushSave";

    public void uploadJpush(String registrationID) {
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("registerId", registrationID);
        parameter.addBodyParameter("appType", "yezhuApp");
        // Unlike toLogin, getCode and wxLogin, this request and getPersonInfo add extra headers
        // through AddRequestHeader.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取身份认证信息
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";

    public void getPersonInfo(String communityId) {
        Parameter parameter = getParameter(1003, this);
        parameter.addBodyParameter("communityId", communityId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        // The base class sees every reply before the id-specific handling below.
        super.onCall(responseBean);
        if (responseBean.getId() == 1003) {
            // The reply body is taken as a raw JSON string.
            String validateCommunityString = (String) responseBean.getBean();

            if (!StringUtil.isEmpty(validateCommunityString)) {
                // The same JSON is stored under two keys, and only when it is non-empty.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", validateCommunityString);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", validateCommunityString);
            }
            Type validatePersonInfoType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            // Gson returns null for null or empty input, so an empty reply leaves userIsValidate
            // unchanged and skips the room reset below.
            ValidatePersonInfo mValidatePersonInfo = new Gson().fromJson(validateCommunityString, validatePersonInfoType);
            if (mValidatePersonInfo != null) {
                // Owner types 1, 2, 3 and 11 mark the user as validated; every other type clears
                // the flag.
                if (mValidatePersonInfo.getOwnerType() == 1 || mValidatePersonInfo.getOwnerType() == 2 || mValidatePersonInfo.getOwnerType() == 3 || mValidatePersonInfo.getOwnerType() == 11) {
                    MApplication.userIsValidate = true;
                } else {
                    MApplication.userIsValidate = false;
                }
                // Every profile that parses resets the stored selected room to an empty string.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectRoomString", "");
            }
        } else if (responseBean.getId() == 1000) {

        } else if (responseBean.getId() == 1021) {
            String string = (String) responseBean.getBean();
            // An empty body ends handling here: nothing is cached and no screen opens.
            if(StringUtil.isEmpty(string))return;
            Type type = new TypeToken<UserInfoBean>() {
            }.getType();
            UserInfoBean bean = new Gson().fromJson(string, type);
            // The order matters: login data is cached before MainActivity starts, then this screen
            // closes, and the chat login runs with talkId and talkPwd from the same bean.
            mIValidateCodeView.cacheLoginData(bean,bean.getAccessToken(),new Gson().toJson(bean),true);
            context.startActivity(new Intent(context, MainActivity.class));
            mIValidateCodeView.goBack();
            mIValidateCodeView.loginJGIM(bean.getTalkId(),bean.getTalkPwd());
        } else if (responseBean.getId() == 1023) {
            String resultString = (String) responseBean.getBean();
            // An empty reply means no navigation. A non-empty body opens MainActivity without
            // being parsed, and unlike 1021 this screen is not closed.
            if (StringUtil.isEmpty(resultString)) {
                return;
            } else {
                synchronized (this) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Without an error bean, only the code request reacts, by cancelling the countdown; every
        // id returns here.
        if (errorBean == null) {
            if (id == 1000) {
                mIValidateCodeView.cancelTimer();
            }
            return;
        } else {
            // With an error bean, only request 1025 is handled; other ids get no action.
            if (id == 1025) {
                // The WeChat user info is read from the error message of the userinfo request
                String errorMsg =errorBean.getErrorMessage();
                if(StringUtil.isEmpty(errorMsg))return;
                try {
                    // Example: {"nickname":"A"} sets nickname to A, leaves headimgurl as it was,
                    // and calls wxLogin. A body that is not JSON throws, the exception is caught
                    // and ignored, and wxLogin is not called.
                    JSONObject jsonObject=new JSONObject(errorMsg);
                    if(jsonObject.has("nickname"))
                        nickname=jsonObject.getString("nickname");
                    if(jsonObject.has("headimgurl"))
                        headimgurl=jsonObject.getString("headimgurl");
                    wxLogin(openId,nickname,headimgurl);
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    /**
     * Id 1025 endpoint; its result is used in onFalue, not in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1025)
    @Method(AppBaseConfig.Method.POST)
    private String getWxInfo = "https://api.weixin.qq.com/sns/userinfo";

    public void getWxPersonInfo(String access_token, String openId) {
        // Saved so the 1025 handler can pass this openId to wxLogin.
        this.access_token=access_token;
        this.openId=openId;

        Parameter parameter = getParameter(1025, this);
        parameter.addBodyParameter("access_token", access_token);
        parameter.addBodyParameter("openid", openId);
        OKHttpImple.getInstance().execute(parameter);
    }
}
