/*
 * Drives the registration form and what happens after it through six requests: code, validation,
 * register, WeChat binding, community list and user info. Each request is built with getParameter
 * using the same number as the @Id on one of the path fields, and responses return by that id
 * through onCall, onFalue, onBefore and onAfter. After a successful registration it may bind the
 * WeChat openid, logs in to the IM service and caches the token and user JSON in shared
 * preferences. It then requests the user info, and that reply stores member fields and opens the
 * community screen in Validate mode. A separate path loads the community list, flattens and sorts
 * it, and opens the main screen when the community named E+社区 is present. setBind reads the phone
 * saved by register, so it only has that value after register has run.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RegisterPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VerificationPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRegisterView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRegisterPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

public class RegisterPresenter extends BasePresenterCompl implements IRegisterPresenter {
    private IRegisterView iRegisterView;
    private Context context;
    private String type;
    /**
     * Comes from the screen; when it is not empty, a successful registration also sends the
     * binding request.
     */
    private String openid;

    /**
     * 获取注册验证码
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getRegisterValidateCodeUrl = "/web/authCode";

    /**
     * 验证手机号/验证码
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String validatePhoenNoUrl = "/web/registerCheck";

    /**
     * 注册接口
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String registerUrl = "/web/register";

    /**
     * 微信绑定
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.GET)
    private String bindingUser = "/web/bindingUser";

    /**
     * 社区列表
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";
    /**
     * One list instance reused by loadLetterView, which clears it, refills it and returns it.
     */
    private ArrayList<CommunityBean> sourceDateList = new ArrayList<CommunityBean>();

    /**
     * 获取用户信息接口
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000081)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";
    /**
     * Written only by register and read by setBind.
     */
    private String phone;

    public RegisterPresenter(IRegisterView iRegisterView, Context context, String type, String openid) {
        this.iRegisterView = iRegisterView;
        this.context = context;
        this.type = type;
        this.openid = openid;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    @Override
    public void getCode(String phone) {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("businessType", "1");
        OKHttpImple.getInstance().execute(parameter);

    }

    /**
     * 验证手机号验证码是否可用
     */
    @Override
    public void validatePhoneNo(String phone, String ver) {
        Parameter parameter = getParameter(1001, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("authCode", ver);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param vercode  得到的验证码
     */
    @Override
    public void register(String phone, String password, String vercode) {
        // Saved for setBind, which runs from onCall after the registration succeeds.
        this.phone = phone;
        Parameter parameter = getParameter(1002, this);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("password", password);
        parameter.addBodyParameter("authCode", vercode);
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getList(String cityName) {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("cityName", "");
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("communityType", "notparks");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 绑定用户信息
     */
    public void setBind() {
        // Declared GET by its annotation, but parameters are added with addBodyParameter in the
        // same way as the POST requests.
        Parameter parameter = this.getParameter(1003, this);
        parameter.addBodyParameter("mobileTel", phone);
        parameter.addBodyParameter("openid", openid);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // A valid phone and code (1001) tell the view to submit with the literal "submit".
        if (onCall.getId() == 1001) {
            iRegisterView.submit("submit");
        } else if (onCall.getId() == 1002) {
            iRegisterView.showMession("注册成功");
            // On registration from WeChat (an openid came with the screen) the binding request and
            // the user info request (2000081) both start; neither waits for the other to finish.
            if (!StringUtil.isEmpty(openid)) setBind();
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Type beanType = new TypeToken<UserInfoBean>() {
                }.getType();
                // If Gson yields null, for example from a JSON null, the IM login and caching are
                // skipped and the flow continues.
                UserInfoBean userInfoBean = new Gson().fromJson(bean, beanType);
                if(userInfoBean!=null) {
                    // The IM login is asynchronous; the token and user JSON below are written
                    // without waiting for its result.
                    loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", userInfoBean.getAccessToken());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", new Gson().toJson(userInfoBean));
                }
            }
            // Runs even when the body is empty, so the user info request always follows a
            // successful registration.
            getPersonInfo();
        } else if (onCall.getId() == 1004) {
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Type beanType = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                ArrayList<PinyinCommunityBean> pinyinCommunityBean = new Gson().fromJson(bean, beanType);
                // A null parse becomes an empty list, so loadLetterView adds nothing and
                // initCommunity finds no match.
                if (pinyinCommunityBean == null) {
                    pinyinCommunityBean = new ArrayList<>();
                }
                sourceDateList = loadLetterView(pinyinCommunityBean);
                initCommunity(sourceDateList);
            }
        } else if (onCall.getId() == 2000081) {
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Type beanType = new TypeToken<ValidatePersonInfo>() {
                }.getType();
                ValidatePersonInfo validatePersonInfo = new Gson().fromJson(bean, beanType);
                if (validatePersonInfo != null) {
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", validatePersonInfo.getMemberId());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberState", validatePersonInfo.getMemberStatus());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", bean);
                }
                // The raw body is stored even when parsing gave null; only the member fields
                // depend on a parsed object.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", bean);
                // Navigation happens only for a non-empty body, so an empty reply leaves the
                // registration screens open.
                Intent intent = new Intent(context, SwitchCommunityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "Validate");
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Closes all four login and registration screens, including verification and this
                // form.
                ActivityTask.getInstance().finishActivity(LoginActivity.class, RegisterPhoneActivity.class, VerificationPhoneActivity.class, RegisterActivity.class);
            }
        }
    }

    /**
     * 获取验证信息
     */
    @Override
    public void getPersonInfo() {
        // Comes from the base presenter; if it is null, the request goes out without communityId.
        CommunityBean communityBean = loadCommunityInfo();
        Parameter parameter = getParameter(2000081, this);
        if (communityBean != null) {
            parameter.addBodyParameter("communityId", communityBean.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 定位到E+社区
     */
    private void initCommunity(ArrayList<CommunityBean> sourceDateList) {
        // Stops at the first community whose name equals E+社区 exactly; with no match nothing is
        // saved and no screen opens.
        for (int i = 0; i < sourceDateList.size(); i++) {
            CommunityBean communityBean = sourceDateList.get(i);
            if (communityBean.getName().equals("E+社区")) {
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(communityBean));
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                return;
            }
        }
    }


    /**
     * Flattens the letter groups into one list. For example, groups A{x, y} and B{z} give three
     * beans: x and y with letter A, z with letter B. These are then sorted with PinyinComparator.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> socialList) {
        // Clears the shared field, so earlier results are dropped before refilling.
        sourceDateList.clear();
        for (int i = 0; i < socialList.size(); i++) {
            for (int j = 0; j < socialList.get(i).getList().size(); j++) {
                CommunityBean sortModel = new CommunityBean();
                sortModel.setSortLetters(socialList.get(i).getIdx());
                sortModel.setName(socialList.get(i).getList().get(j).getName());
                sortModel.setId(socialList.get(i).getList().get(j).getId());
                sortModel.setAddress(socialList.get(i).getList().get(j).getAddress());
                sortModel.setLogoImageURL(socialList.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        // 根据a-z进行排序源数据
        PinyinComparator pinyinComparator = new PinyinComparator();
        Collections.sort(sourceDateList, pinyinComparator);
        return sourceDateList;
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // The server message is shown for every failed id, but only when an ErrorBean is
            // present.
            iRegisterView.showMession(errorBean.getErrorMessage());
        }
        // A failed code request stops the view's countdown here, since onAfter skips cancelTimer
        // for id 1000.
        if (id == 1000) {
            iRegisterView.cancelTimer();
        }
        // 1004 is skipped because onBefore never showed a loading indicator for it.
        if (id != 1004) {
            iRegisterView.onRequestEnd();
        }
    }


    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // 社区列表请求不显示加载
        if (id != 1004) {
            iRegisterView.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // After a successful registration the indicator stays up while the user info request runs;
        // a failed registration hides it in onFalue.
        if (id != 1002) {
            iRegisterView.onRequestEnd();
        }
        // The countdown is cancelled after every request except the code request.
        if (id != 1000) {
            iRegisterView.cancelTimer();
        }

    }

    /**
     * 极光IM登入
     */
    public void loginJGIM(String userId, String password) {
        // The callback runs later; only responseCode 0 is handled, and any other code is ignored
        // without a message.
        JMessageClient.login(userId, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    // On success, caches the password and avatar path in the chat module's
                    // preferences.
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatar = myInfo.getAvatarFile();
                    if (avatar != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatar.getAbsolutePath());
                    } else {
                        // A missing avatar file clears the cached path, so an earlier user's
                        // avatar is not kept.
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // A local UserEntry is created and saved only when none exists for this
                    // username and appKey, so a repeated login adds no duplicate.
                    UserEntry user = UserEntry.getUser(username, appKey);
                    if (null == user) {
                        user = new UserEntry(username, appKey);
                        user.save();
                    }
                }

            }
        });
    }
}
