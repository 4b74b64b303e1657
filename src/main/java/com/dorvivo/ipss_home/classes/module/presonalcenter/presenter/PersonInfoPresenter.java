/*
 * Drives the personal-info screen through three requests: 1001 fetches the user profile, 1002
 * uploads an edited name, phone, optional email and image files, and 1000 logs out. Results come
 * back in onCall. There, the profile JSON is parsed into ValidatePersonInfo, cached in shared
 * preferences and handed to the view, and a finished save shows a success message. The logout
 * request is kept quiet: onBefore and onFalue skip action 1000, so it triggers no loading start
 * and no error message, though onAfter still calls onRequestEnd for it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPersonInfoView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPersonInfoPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class PersonInfoPresenter extends BasePresenterCompl implements IPersonInfoPresenter {
    private IPersonInfoView iPersonInfoView;
    //-------------------------------个人信息接口----------------
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(AppBaseConfig.Method.GET)
    private String LoginOut = "/web/logout";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1002)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_data_url = "/systemApp/updateUser";


    public PersonInfoPresenter(IPersonInfoView iPersonInfoView) {
        this.iPersonInfoView = iPersonInfoView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getPersonInfo() {
        // The community id is sent only when a community has been loaded; without one the body
        // carries no communityId.
        CommunityBean communityBean = loadCommunityInfo();
        Parameter parameter = getParameter(1001, this);
        if (communityBean != null) {
            parameter.addBodyParameter("communityId", communityBean.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void exitOtp() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void saveData(String name, String phone, String email, List<File> files) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("name", name);
        parameter.addBodyParameter("phone", phone);
        // Email is optional: an empty value is left out of the body rather than sent blank.
        if (!StringUtil.isEmpty(email)) {
            parameter.addBodyParameter("email", email);
        }
        // The files go through the upload call under the name "images" with a ".jpg" suffix,
        // together with the text fields added above.
        OKHttpImple.getInstance().executeUploadFile("images", ".jpg", files, parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1001) {
            String json = (String) onCall.getBean();
            if (!StringUtil.isEmpty(json)) {
                Type beanType = new TypeToken<ValidatePersonInfo>() {
                }.getType();
                ValidatePersonInfo validatePersonInfo = new Gson().fromJson(json, beanType);
                // The same raw JSON is written under two keys. The fragment presenter writes the
                // same pair after its own profile fetch, so readers of either key see the latest
                // reply from either screen.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", json);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", json);
                iPersonInfoView.initInfo(validatePersonInfo);
            }
        }
        if (onCall.getId() == 1002) {
            // A completed save is reported through the view's message method with a success text.
            iPersonInfoView.showErroeMsg("修改成功");
        }
    }

    @Override
    public void onFalue(int action, ErrorBean error) {
        super.onFalue(action, error);
        // A failed logout is not reported; failures of the other requests show the server's
        // message when an ErrorBean is present.
        if (action != 1000) {
            if (error != null) {
                iPersonInfoView.showErroeMsg(error.getErrorMessage());
            }
        }
    }


    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        if (action != 1000) {
            iPersonInfoView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iPersonInfoView.onRequestEnd();
    }
}
