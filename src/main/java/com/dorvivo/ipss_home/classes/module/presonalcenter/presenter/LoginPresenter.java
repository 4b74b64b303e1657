/*
 * Runs the sign-in flow and caches its results. A login by account and password (1000) or by
 * openid (1002) is sent through the shared OKHttpImple instance, and onCall branches on the id of
 * each response. A successful login parses the user JSON and caches it through the view. It also
 * signs into chat with talkId and talkPwd, then chains a community-list request (1030). That
 * response is flattened, sorted and stored, along with the selected community, and it opens
 * MainActivity, requests person info (1003) and closes the login view. The 1003 response
 * reconciles the selected community with the authorized ones. The fields openid, communityList and
 * sourceDateList carry state from the request methods into these callbacks.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VerificationPhoneActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ILoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ILoginPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 *@Description:登录认证Presenter实现类
 */
public class LoginPresenter extends BasePresenterCompl implements ILoginPresenter {

    private ILoginView iLoginView;
    private Context context;
    /**
     * Set by loginByOpenid so that onFalue can forward it to the phone-verification screen; it
     * stays null when only the account login was used.
     */
    private String openid;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String userLogin = "/web/login";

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

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";
    
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1030)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";


    /**
     * context is cast to BaseActivity in onCall and used to start activities, and iLoginView is
     * also cast to BaseActivity, so both must be BaseActivity instances.
     */
    public LoginPresenter(ILoginView iLoginView,Context context) {
        this.iLoginView=iLoginView;
        this.context = context;
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void toLogin(String accout, String pwd) {
        // Unlike the other requests in this class except getCommunityList, no AddRequestHeader
        // call is made, because the user is not logged in yet.
        Parameter parameter=super.getParameter(1000, this);
        parameter.addBodyParameter("loginName",accout);
        parameter.addBodyParameter("password",pwd);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void uploadJpush(String registerId) {
        // onCall has no branch for id 1001, so beyond the base class the response only triggers
        // onAfter.
        Parameter parameter=super.getParameter(1001,this);
        parameter.addBodyParameter("registerId",registerId);
        parameter.addBodyParameter("appType","yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loginByOpenid(String openid) {
        // Stored before the request is sent, so that the value is ready when onFalue reports error
        // code 10.
        this.openid = openid;
        Parameter parameter=super.getParameter(1002,this);
        parameter.addBodyParameter("openid",openid);
        parameter.addBodyParameter("appType","yezhuApp");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getPersonInfo() {
        // communityId is added only when a selected community is already cached; otherwise the
        // request goes out without it.
        CommunityBean communityBean= loadCommunityInfo();
        Parameter parameter=super.getParameter(1003,this);
        if(null!=communityBean){
            parameter.addBodyParameter("communityId",communityBean.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCommunityList() {
        // Called from onCall after a successful login; the response (1030) drives navigation to
        // the main screen.
        Parameter parameter=super.getParameter(1030, this);
        parameter.addBodyParameter("appType","yezhuApp");
        parameter.addBodyParameter("communityType","notparks");
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Account login and openid login both return the same user JSON, so they share one branch.
        if (onCall.getId() == 1000 || onCall.getId() == 1002) {
            String userInfo = (String) onCall.getBean();
            // An empty body skips everything, including the community-list request, so the user
            // stays on the login screen.
            if (!StringUtil.isEmpty(userInfo)) {
                Type type = new TypeToken<UserInfoBean>() {
                }.getType();
                UserInfoBean userInfoBean = new Gson().fromJson(userInfo, type);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentUserName", userInfoBean.getFullName());
                iLoginView.cacheLoginData(userInfoBean, userInfoBean.getAccessToken(), new Gson().toJson(userInfoBean));
                iLoginView.loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd());
                // Chains the next step: login, then community list (1030), then person info
                // (1003).
                getCommunityList();
            }
        } else if (onCall.getId() == 1003) {
            String personData = (String) onCall.getBean();
            if (!StringUtil.isEmpty(personData)) {
                Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
                }.getType();
                ValidatePersonInfo validatePersonInfo = new Gson().fromJson(personData, validateBeanType);
                if (validatePersonInfo != null) {
                    // Member id, status and detail are written only when the JSON parsed to a
                    // non-null object.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", validatePersonInfo.getMemberId());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberState", validatePersonInfo.getMemberStatus());
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", personData);
                }
                // The raw JSON is stored even when parsing gave null, and checkUserIsValidate then
                // receives that null.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", personData);
                CheckUserIsValidateUtils.checkUserIsValidate((BaseActivity) iLoginView, validatePersonInfo);
                if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                    // Reads the selection written during the 1030 handling and writes it back
                    // first. A later match in authCommunitys overwrites it with the authorized
                    // entry; with no match the old value stays. With no stored selection, the
                    // first authorized community is used. Example: stored id A and an authorized
                    // list [B, A] give entry A.
                    CommunityBean bean = getCommunityId();//选择的
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bean));
                    if (validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                        if (null != bean) {
                            for (int i = 0; i < validatePersonInfo.authCommunitys.size(); i++) {
                                if (validatePersonInfo.authCommunitys.get(i).getId().equals(bean.getId())) {
                                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(validatePersonInfo.authCommunitys.get(i)));
                                }
                            }
                        } else {
                            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(validatePersonInfo.authCommunitys.get(0)));
                        }
                    }
                }
            }
        }else  if(onCall.getId() == 1030){
            String communityString = (String) onCall.getBean();
            if (!StringUtil.isEmpty(communityString)) {
                Type communityBeanTypeToken = new TypeToken<ArrayList<PinyinCommunityBean>>() {}.getType();
                // The payload is a list of letter groups, each holding its communities.
                communityList = (ArrayList<PinyinCommunityBean>) new Gson().fromJson(communityString, communityBeanTypeToken);
                if (communityList == null) {
                    communityList = new ArrayList<>();
                }
                // Flattens the groups into one list sorted by letter and stores it as the full
                // community list.
                sourceDateList=loadLetterView(communityList);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_allCommunityString", new Gson().toJson(sourceDateList));
                // Uses the activity's loadCommunityInfo, reading the selection cached before this
                // response.
                CommunityBean bean= ((BaseActivity)context).loadCommunityInfo();//选择的
                // A stored selection is refreshed with the matching fresh entry, or left as is if
                // none matches. With no selection, the first community in sorted order becomes the
                // selection. An empty list leaves the stored selection untouched.
                if(sourceDateList!=null&&sourceDateList.size()>0){
                    if (null != bean) {
                        for(int i=0;i<sourceDateList.size();i++){
                            if(bean.getId().equals(sourceDateList.get(i).getId())){
                                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(sourceDateList.get(i)));
                            }
                        }
                    } else {
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(sourceDateList.get(0)));
                    }
                }
                //登陆后跳首页
                Intent intent=new Intent(context, MainActivity.class);
                // MainActivity starts before getPersonInfo is sent, so the 1003 response is
                // handled after navigation; goBack then closes the login screen.
                context.startActivity(intent);
                getPersonInfo();
                iLoginView.goBack();
            }
        }
}
    /**
     * Shared with loadLetterView, which clears and refills sourceDateList on each 1030 response.
     */
    private ArrayList<PinyinCommunityBean> communityList;
    private ArrayList<CommunityBean> sourceDateList=new ArrayList<CommunityBean>();

    /**
     * Returns null when nothing is stored or the stored string is empty.
     */
    private CommunityBean getCommunityId() {
        String community_json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        Gson gson = new Gson();
        CommunityBean bean = null;
        if (!StringUtil.isEmpty(community_json)) {
            bean = gson.fromJson(community_json, CommunityBean.class);
        } else {
            bean = null;
        }
        return bean;
    }
    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null errorBean produces no message at all.
        if (null != errorBean) {
            // Error code 10 on an openid login sends the user to phone verification with the
            // openid and type "login". The return skips the error message.
            if (action == 1002 && errorBean.getErrorCode() == 10) {
                Intent intent = new Intent(context, VerificationPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("openid", openid);
                bundle.putString("type", "login");
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
            iLoginView.showMession(errorBean.getErrorMessage());
        }

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only the account login shows the start indicator, yet onAfter ends the indicator for
        // every action.
        if (action == 1000) {
            iLoginView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iLoginView.onRequestEnd();

    }
    //加载信息
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> list) {
        // The same list instance is cleared and refilled, so the returned list is the field itself
        // and earlier contents are lost.
        sourceDateList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each group's idx becomes the sort letter of every community in it; for example, a
            // group "B" with two communities yields two beans with sortLetters "B".
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                CommunityBean sortModel = new CommunityBean();
                sortModel.setSortLetters(list.get(i).getIdx());
                sortModel.setName(list.get(i).getList().get(j).getName());
                sortModel.setId(list.get(i).getList().get(j).getId());
                sortModel.setAddress(list.get(i).getList().get(j).getAddress());
                sortModel.setLogoImageURL(list.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        // 根据a-z进行排序
        PinyinComparator pinyinComparator = new PinyinComparator();
        // The final order is defined by PinyinComparator, applied across all groups together.
        Collections.sort(sourceDateList, pinyinComparator);
        return sourceDateList;
    }

}
