/*
 * Sends an invitation for one phone number and reports the outcome to a SendMessagesView.
 * inviteUser builds request 1000 from the annotated shareMessage path, then the request callbacks
 * drive the view: onBefore starts the loading state, and either onCall shows a success text or
 * onFalue shows the server's error text, and both end the loading state.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.SendMessagesView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISendMessagesPresenter;

public class SendMessagesPresenter extends BasePresenterCompl implements ISendMessagesPresenter{

    private Context context;
    private SendMessagesView iSendMessagesView;

    public SendMessagesPresenter(Context ctx,SendMessagesView iSendMessagesView){
        this.context = ctx;
        this.iSendMessagesView = iSendMessagesView;
    }

    /**
     * Id 1000 links this path to getParameter in inviteUser and to the id check in onCall, so
     * changing one without the others leaves replies unhandled.
     */
    @HttpRespon
    @Id(1000)
    @Filter(value = MJFilter.class)
    @Method(AppBaseConfig.Method.GET)
    private String shareMessage="/comm/appInterface/shareMessage";

    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }


    // 邀请用户
    @Override
    public void inviteUser(String phoneNum,String shortUrl){
        // Only phoneNum goes into the body; the shortUrl argument is not added to the request.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("phoneNum", phoneNum);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iSendMessagesView.onRequestStart();
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        // Request 1000 is the only one this presenter sends, so this branch handles every
        // successful reply; the loading state ends before the success text is shown.
        if (result.getId()==1000){
            iSendMessagesView.onRequestEnd();
            iSendMessagesView.showMession("邀请成功");
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean!=null){
            iSendMessagesView.showMession(errorBean.getErrorMessage());
        }
        // Runs even when errorBean is null, so the loading state is ended after every failure.
        iSendMessagesView.onRequestEnd();
    }
}
