/*
 * Drives the visitor authorization screen by posting two requests: one lists the entrances of a
 * community, the other applies for visitor entry. Each request is built by getParameter with a
 * numeric id, given headers by AddRequestHeader and sent through the OKHttpImple singleton, and
 * the callbacks below receive that id back. onBefore and onAfter bracket requests with
 * onRequestStart and onRequestEnd on IVisitorAuthorizationView. onCall picks the decoding by id:
 * 1000 yields a list of EntranceBean for fillData, and 1001 an ApplyBean whose applyId goes to
 * shareCode.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitorAuthorizationView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.ApplyBean;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitorAuthorizationPresenter;

import java.util.ArrayList;

public class VisitorAuthorizationPresenter extends BasePresenterCompl implements IVisitorAuthorizationPresenter {

    /**
     * Endpoint path for request id 1000, the entrance list; the same number is passed to
     * getParameter in get_userEntranceList and checked in onCall.
     */
    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String get_userEntranceList = "/comm/appInterface/userEntranceList";


    /**
     * Endpoint path for request id 1001, the visitor application, matched the same way in
     * get_EntranceQRCode and onCall.
     */
    @Filter(MJFilter.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String get_entranceQRCode = "/comm/appInterface/visitorEntranceApply";

    private Context context;
    private IVisitorAuthorizationView iVisitorAuthorizationView;

    public VisitorAuthorizationPresenter(Context context, IVisitorAuthorizationView iVisitorAuthorizationView) {
        this.context = context;
        this.iVisitorAuthorizationView = iVisitorAuthorizationView;
    }

    /**
     * Left empty; failures reach the view through onFalue instead.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean msg) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void get_userEntranceList(String communityId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public void get_EntranceQRCode(String communityId, String visitname, String phone, String startTime, String endTime, String door, String mark, String houseId) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("visitorName", visitname);
        parameter.addBodyParameter("visitorPhone", phone);
        parameter.addBodyParameter("startTime", startTime);
        parameter.addBodyParameter("endTime", endTime);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("remark", mark);
        parameter.addBodyParameter("entranceIds",door.substring(0,door.length()-1));
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iVisitorAuthorizationView.onRequestStart(true);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Bodies arrive as raw JSON strings; an empty body is ignored, and an empty or null list
        // leaves the view's current data in place rather than clearing it.
        if (responseBean.getId() == 1000) {
            String responses = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(responses)) {
                Gson gson = new Gson();
                ArrayList<EntranceBean> bean = gson.fromJson(responses, new TypeToken<ArrayList<EntranceBean>>() {
                }.getType());
                if (bean != null && bean.size() > 0) {
                    iVisitorAuthorizationView.fillData(bean);
                }
            }
        }else  if (responseBean.getId() == 1001) {
            String responses = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(responses)) {
                Gson gson = new Gson();
                ApplyBean bean = gson.fromJson(responses, new TypeToken<ApplyBean>() {
                }.getType());
                // Only applyId from the reply is passed on, for the view to share.
                iVisitorAuthorizationView.shareCode(bean.applyId);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Only a non-empty message is forwarded, so the view never shows a blank error.
        if(errorBean!=null&&!StringUtil.isEmpty(errorBean.getErrorMessage().toString())){
            iVisitorAuthorizationView.showErrorMsg(errorBean.getErrorMessage().toString());
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Ends the loading state that onBefore started for the same id.
        iVisitorAuthorizationView.onRequestEnd();

    }
}
