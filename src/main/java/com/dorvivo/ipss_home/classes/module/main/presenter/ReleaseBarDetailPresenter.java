/*
 * Loads one release-pass detail by id with a GET request (1008) and pushes the parsed result to a
 * view. onBefore and onAfter wrap the request so the view can show and hide its loading state, and
 * onCall turns the JSON reply into a ReleasebarDetail for setDetailData. Errors and empty replies
 * get no handling of their own here, since both of those methods are left empty.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseBarDetailView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleasebarDetail;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseBarDetailPresenter;

import java.lang.reflect.Type;

public class ReleaseBarDetailPresenter extends BasePresenterCompl implements IReleaseBarDetailPresenter {
    private Context mContext;
    private IReleaseBarDetailView mIReleaseBarDetailView;


    /**
     * The number 1008 links this path to the getParameter call in getReleseBarDetail and to the id
     * checked in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.GET)
    @Id(1008)
    private String releasepassDetail = "/releasepass/api/detail";

    public ReleaseBarDetailPresenter(Context mContext, IReleaseBarDetailView mIReleaseBarDetailView){
        this.mContext = mContext;
        this.mIReleaseBarDetailView = mIReleaseBarDetailView;
    }

    @Override
    public void onFalue(int action, ErrorBean error) {
        super.onFalue(action, error);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean error) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * 网络请求开始
     */
    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Runs after the base class's own handling and passes true to the view; this presenter
        // issues only request 1008, so the flag always concerns the detail load.
        mIReleaseBarDetailView.onRequestStart(true);
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        if(result.getId() == 1008){
            // The bean is turned into text with toString rather than cast, then parsed; a null
            // Gson result, as from a body of "null", skips the view update.
            String analogData = result.getBean().toString();
            if(analogData!=null) {
                Type type=new TypeToken<ReleasebarDetail>(){}.getType();
                Gson gson=new Gson();
                ReleasebarDetail bean=gson.fromJson(analogData,type);
                if(bean!=null) {
                    mIReleaseBarDetailView.setDetailData(bean);
                }
            }
        }
    }

    /***
     * 网络请求结束
     */
    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Closes the loading state that onBefore opened with onRequestStart, after the base
        // class's handling.
        mIReleaseBarDetailView.onRequestEnd();
    }

    // 请求详情
    @Override
    public void getReleseBarDetail(String id) {
        Parameter parameter=getParameter(1008,this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The id is added with addBodyParameter even though the request is declared GET.
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);

    }

}
