/*
 * Drives an identity check screen through five POST requests with ids 1000, 1001, 1002, 1003 and
 * 1005, each with request headers added, and passes parsed results to the view. Construction
 * immediately requests the service phone (1005), so the view must be ready to receive initPhone
 * from the moment the presenter exists. A successful approval (1001) shows a tip, broadcasts
 * refresh_shop_main and re-requests the last application (1000) so the view reloads it. User info
 * (1002) is only cached in shared preferences. Failures are filtered by error code, and code 10 on
 * approval opens ValidateCompanyActivity.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.ValidateCompanyActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateInsideView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateInsideBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateInsidePresenter;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：身份信息认证页面
 */
public class ValidateInsidePresenter extends BasePresenterCompl implements IValidateInsidePresenter {
    private IValidateInsideView iValidateInsideView;
    /**
     * Used to send the refresh broadcast and to start ValidateCompanyActivity. It is held for the
     * presenter's whole lifetime.
     */
    private Context context;

    public ValidateInsidePresenter(IValidateInsideView iValidateInsideView, Context context) {
        this.iValidateInsideView = iValidateInsideView;
        this.context = context;
        // Runs inside the constructor, so the phone request starts before any caller method.
        // onBefore skips id 1005, so the view gets no onRequestStart for it.
        getPhone();
    }

    @Override
    public void showErrorMsg(int what, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1000)
    private String get_lastEmployeeApply = "/sign/employeeSign/getLastEmployeeApply";

    @Override
    public void getLastEmployeeApply() {
        Parameter p = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(p);
        OKHttpImple.getInstance().execute(p);
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1001)
    private String get_employeeApprove = "/sign/employeeSign/employeeApprove";

    @Override
    public void getemployeeApprove(String mobileTel) {
        Parameter p = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(p);
        // mobileTel is the only body parameter. The approval outcome returns as id 1001 in onCall
        // or onFalue.
        p.addBodyParameter("mobileTel", mobileTel);
        OKHttpImple.getInstance().execute(p);
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1002)
    private String getUserInfo = "/systemApp/userInfo";// 获取用户信息

    @Override
    public void getPersonInfo() {
        CommunityBean communityBean = loadCommunityInfo();

        Parameter p = getParameter(1002, this);
        // When loadCommunityInfo returns null, the request is still sent, just without
        // communityId.
        if (communityBean != null) {
            p.addBodyParameter("communityId", communityBean.getId());// 小区id
        }
        AddRequestHeader.addHeaderParamer(p);
        OKHttpImple.getInstance().execute(p);
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1003)
    private String getInvitationCode_url = "/comm/appInterface/getInvitationCode";// 获取分享邀请码

    @Override
    public void getInvitationCode() {
        Parameter p = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(p);
        OKHttpImple.getInstance().execute(p);
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1005)
    private String servicePhoneNum_url = "/comm/appInterface/servicePhoneNum";// 获取客服电话

    public void getPhone() {
        Parameter p = getParameter(1005, this);
        AddRequestHeader.addHeaderParamer(p);
        // The type value is fixed to employee for every call.
        p.addBodyParameter("type", "employee");// 用户类型（employee:员工）
        OKHttpImple.getInstance().execute(p);
    }

    @Override
    public <T> void onCall(ResponseBean<T> r) {
        super.onCall(r);
        // getBean is cast to String, so this branch expects raw JSON text. An empty body still
        // calls initData(null). A non-empty body that Gson parses to null leaves the view
        // untouched. Malformed JSON makes fromJson throw, and nothing here catches it.
        if (r.getId() == 1000) {//上一次提交的信息
            String bean = (String) r.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Type beanType = new TypeToken<ValidateInsideBean>() {
                }.getType();
                Gson gson = new Gson();
                ValidateInsideBean b = gson.fromJson(bean, beanType);
                if (b != null){
                    this.iValidateInsideView.initData(b);
                }
            } else {
                this.iValidateInsideView.initData(null);
            }

        } else if (r.getId() == 1001) {//认证
            // The steps run in order: tip, then broadcast, then getLastEmployeeApply issues id
            // 1000. That request's onBefore shows the progress state, and its onCall reloads the
            // view with the server's latest application.
            iValidateInsideView.showTipDialog("认证成功！后台已成功检测到您的身份信息。", false);
            //发送刷新广播
            Intent msgIntent = new Intent();
            msgIntent.setAction("refresh_shop_main");
            context.sendBroadcast(msgIntent);
            getLastEmployeeApply();
        } else if (r.getId() == 1002) {//个人信息

            String jsonData = (String) r.getBean();
            // The raw JSON is stored unparsed under two keys, validateCommunityString and
            // sp_userInfo_detail, and the view is not notified. An empty body writes nothing, so
            // earlier cached values stay in place.
            if (!StringUtil.isEmpty(jsonData)) {
                Type beanType = new TypeToken<ValidatePersonInfo>() {
                }.getType();
                //缓存信息
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString",
                        jsonData);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", jsonData);
            }
        } else if (r.getId() == 1003) {//邀请码
            String ss = (String) r.getBean();
            if (!StringUtil.isEmpty(ss)) {
                try {
                    JSONObject jo = new JSONObject(ss);
                    // optString returns an empty string instead of throwing when code is missing,
                    // so the view can receive an empty code. Only a body that is not a JSON object
                    // reaches the catch, and then the view is not updated.
                    String code = jo.optString("code");
                    this.iValidateInsideView.initShareCode(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (r.getId() == 1005) {//电话
            String ss = (String) r.getBean();
            if (!StringUtil.isEmpty(ss)) {
                try {
                    JSONObject jo = new JSONObject(ss);
                    // Uses the same parsing as the invitation code branch, but reads phoneNum.
                    String code = jo.optString("phoneNum");
                    this.iValidateInsideView.initPhone(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean err) {
        super.onFalue(id, err);
        // Any failure except code 10, and code 11 on the approval request, shows the server
        // message. The else branch handles code 11 on the approval request.
        if (err != null && err.getErrorCode() != 10 && !(id == 1001 && err.getErrorCode() == 11)) {
            this.iValidateInsideView.showMession(err.getErrorMessage());
        } else if (id == 1001 && err != null && err.getErrorCode() == 11) {
            iValidateInsideView.initShowMsg();
        }
        // Worked cases: id 1001 with code 10 skips both branches above and opens
        // ValidateCompanyActivity here. Id 1001 with code 11 calls initShowMsg. Id 1000 with code
        // 11 shows the message. Code 10 on any other id, or a null error, does nothing.
        if (id == 1001 && err != null && err.getErrorCode() == 10) {
            Intent intent = new Intent(context, ValidateCompanyActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the last-application request shows the start indicator. The approval request and
        // the constructor's phone request run without it.
        if (id == 1000) {
            iValidateInsideView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Unlike onBefore, this runs for every id, so onRequestEnd also reaches the view for
        // requests that never triggered onRequestStart.
        iValidateInsideView.onRequestEnd();
    }


}
