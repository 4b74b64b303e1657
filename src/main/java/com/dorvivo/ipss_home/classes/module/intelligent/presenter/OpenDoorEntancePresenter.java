/*
 * Requests an entrance QR code for a community and hands the parsed result to the view.
 * Get_entranceQRCode sends communityId and entranceId, plus headers from AddRequestHeader, under
 * request id 1000. onBefore shows the view's loading state and onCall turns the JSON reply into a
 * qrCodeBean for showQrCode. Both onAfter and onFalue end the loading state.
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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IOpenDoorEntanceView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.qrCodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IOpenDoorEntancePresenter;

import java.lang.reflect.Type;

public class OpenDoorEntancePresenter extends BasePresenterCompl implements IOpenDoorEntancePresenter{
    /**
     * Id 1000 ties this endpoint to the getParameter call in Get_entranceQRCode and to the check
     * in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_entranceQRCode = "/comm/appInterface/getEntranceQRCode";

    private IOpenDoorEntanceView iOpenDoorEntanceView;
    private Context context;
    public OpenDoorEntancePresenter(Context context, IOpenDoorEntanceView iOpenDoorEntanceView) {
        this.context=context;
        this.iOpenDoorEntanceView=iOpenDoorEntanceView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Passes true for every action, since Get_entranceQRCode is the only request this
        // presenter issues.
        iOpenDoorEntanceView.onRequestStart(true);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);

        // The body is cast to String and parsed as JSON. An empty body or a null parse result
        // leaves the view unchanged, and loading still ends in onAfter.
        if(responseBean.getId() == 1000){
            String str= (String) responseBean.getBean();
            if(!StringUtil.isEmpty(str)) {
                Gson gson = new Gson();
                Type type = new TypeToken<qrCodeBean>() {

                }.getType();
                qrCodeBean qrCodeBean= gson.fromJson(str, type);
                if(qrCodeBean!=null){
                    iOpenDoorEntanceView.showQrCode(qrCodeBean);
                }
            }
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);

        iOpenDoorEntanceView.onRequestEnd();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        // Failure only ends the loading state; no QR code is shown.
        super.onFalue(action, errorBean);
        iOpenDoorEntanceView.onRequestEnd();
    }

    @Override
    public void Get_entranceQRCode(String communityId, String entranceId) {

        Parameter parameter = getParameter(1000, this);
        // Headers are added before the body fields and before execute, so they travel with this
        // request.
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("entranceId", entranceId);
        OKHttpImple.getInstance().execute(parameter);
    }
}
