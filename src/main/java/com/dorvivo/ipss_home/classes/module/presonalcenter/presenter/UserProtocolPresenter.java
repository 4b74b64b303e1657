/*
 * Fetches a document for a given channel code with a GET request (id 1000) and hands the decoded
 * UserProtocol to the view. The view's loading state is started only for that id and ended after
 * any request, and failures show the server's error message. No shared request headers are added
 * here, unlike the settings and detail requests that post to the same kind of path.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.view.View;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IUserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IUserProtocolPresenter;

import java.lang.reflect.Type;

public class UserProtocolPresenter extends BasePresenterCompl implements IUserProtocolPresenter {

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String mUserProtocol = "/comm/appInterface/doc";

    private IUserProtocol mIUserProtocol;

    public UserProtocolPresenter(IUserProtocol IUserProtocol) {
        this.mIUserProtocol = IUserProtocol;

    }


    @Override
    public void showErrorMsg(int action, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * Left empty, so clicks routed to this presenter do nothing.
     */
    @Override
    public void onLick(View v) {

    }

    @Override
    public void getUserProtocol(String channelCode) {
        // channelCode is the only parameter, so the caller alone decides which document comes
        // back.
        Parameter httpParameter = getParameter(1000, this);
        httpParameter.addBodyParameter("channelCode", channelCode);
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        if(id == 1000){
            // true is passed to onRequestStart; other ids start nothing, but onAfter ends the
            // loading state for every id.
            mIUserProtocol.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        mIUserProtocol.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Logs the raw response under the tag "TAG" before the id check, so every successful
        // response is logged.
        LUtil.e("TAG","----"+bean.getBean().toString());
        if (bean.getId()==1000){
            // Cast to String; an empty result returns without refreshing the view, and a null
            // decode result is skipped before refreshUi.
            String result= (String) bean.getBean();
            if (StringUtil.isEmpty(result)){
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<UserProtocol>() {
            }.getType();
            UserProtocol bean1 = gson.fromJson(result, type);
            if (bean1!=null){
                mIUserProtocol.refreshUi(bean1);
            }
        }

    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A null ErrorBean shows nothing.
        if (bean!=null){
            mIUserProtocol.showMession(bean.getErrorMessage());
        }
    }

}
