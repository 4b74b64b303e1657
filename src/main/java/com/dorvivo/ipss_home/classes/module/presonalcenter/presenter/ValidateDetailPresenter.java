/*
 * Loads two things for the verification-detail screen: the latest application for an applyId (id
 * 1003), decoded with Gson into a ValidateBean, and the service phone number for a community
 * (1005), read from a JSON field. Both requests send the shared headers. Only the detail request
 * starts a loading indicator, while onRequestEnd follows every request. Failures show their
 * message unless the error code is 5.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IValidateDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IValidateDetailPresenter;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateDetailPresenter extends BasePresenterCompl implements IValidateDetailPresenter {
    private IValidateDetailView iValidateDetailView;

    /**
     * 认证详情
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String get_houseLastApplyById = "/comm/appInterface/houseLastApplyById";


    /**
     * 服务电话
     *
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1005)
    @Method(AppBaseConfig.Method.POST)
    private String servicePhoneNum_url = "/comm/appInterface/servicePhoneNum";



    public ValidateDetailPresenter(IValidateDetailView iValidateDetailView) {
        this.iValidateDetailView = iValidateDetailView;

    }


    @Override
    public void getHouseLastApplyById(String applyId) {
        // Id 1003 matches get_houseLastApplyById's @Id and the first branch of onCall.
        Parameter httpParameter=getParameter(1003,this);
        AddRequestHeader.addHeaderParamer(httpParameter);
        httpParameter.addBodyParameter("applyId",applyId);
        OKHttpImple.getInstance().execute(httpParameter);
    }


    @Override
    public void getPhone(String communityId) {
        // Id 1005 matches servicePhoneNum_url and the phone branch of onCall; onBefore skips the
        // loading indicator for it.
        Parameter httpParameter=getParameter(1005,this);
        AddRequestHeader.addHeaderParamer(httpParameter);
        httpParameter.addBodyParameter("communityId",communityId);
        OKHttpImple.getInstance().execute(httpParameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId()==1003){
            // Cast to String; an empty result leaves the view untouched, and a null decode result
            // is skipped before initData.
            String result= (String) bean.getBean();
            if (StringUtil.isEmpty(result)){
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<ValidateBean>() {
            }.getType();
            ValidateBean validateBean = gson.fromJson(result, type);
            if (validateBean!=null){
                iValidateDetailView.initData(validateBean);
            }
        }else  if (bean.getId()==1005){
            String result= (String) bean.getBean();
            if (StringUtil.isEmpty(result)){
                return;
            }
            try {
                JSONObject object=new JSONObject(result);
                // optString yields "" when phoneNum is missing, so initPhone can receive an empty
                // string from this path.
                String phone=object.optString("phoneNum");
                iValidateDetailView.initPhone(phone);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // Error code 5 is never shown; any other code with a non-null bean shows its message, and
        // a null bean shows nothing.
        if (bean!=null&&bean.getErrorCode()!=5){
            iValidateDetailView.showMession(bean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The phone lookup (1005) starts no loading indicator, yet onAfter still calls
        // onRequestEnd for it.
        if (id!=1005){
            iValidateDetailView.onRequestStart();
        }

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iValidateDetailView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int action, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
