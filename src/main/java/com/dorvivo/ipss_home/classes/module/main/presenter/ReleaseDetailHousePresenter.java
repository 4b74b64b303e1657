/*
 * Shows one lease's details and lets the user give the lease up, with both requests keyed by the
 * same lease id. getLeaseDetail remembers the id it loads, cancelRelease posts that remembered id,
 * and a successful cancel reloads the detail so the view reflects the new state. Replies are told
 * apart in onCall by the ids 1000 and 1001.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseDetailHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseDetailHousePresenter;

import java.lang.reflect.Type;

public class ReleaseDetailHousePresenter extends BasePresenterCompl implements IReleaseDetailHousePresenter {
    IReleaseDetailHouseView iReleaseDetailHouseView;

    /**
     * Set only by getLeaseDetail, so cancelRelease must come after at least one detail load or it
     * posts a null lease id.
     */
    private String leaseId;

    /**
     * onCall tells the detail reply (1000) from the give-up reply (1001) by these numbers; the
     * same numbers belong to other requests in other presenters.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String getClubCommonRulesUrl = "/asset/app/appGetLeaseDetail";

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1001)
    private String cancelRelease = "/asset/app/appGiveUp";

    public ReleaseDetailHousePresenter(IReleaseDetailHouseView iReleaseDetailHouseView){
        this.iReleaseDetailHouseView = iReleaseDetailHouseView;

    }

    @Override
    public void showErrorMsg(int action, ErrorBean error) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getLeaseDetail(String leaseId) {
        // Stored before the request is sent, so the id stays available for cancelRelease and for
        // the reload after a cancel.
        this.leaseId = leaseId;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("leaseId", leaseId);

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void cancelRelease(){
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);

        parameter.addBodyParameter("leaseId", leaseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        if (result.getId() == 1000) {
            Type type = new TypeToken<ReleaseDetailBean>() {
            }.getType();
            Gson gson = new Gson();
            // The bean is converted with toString and parsed directly, with no empty check; a null
            // parse result skips the update.
            ReleaseDetailBean bean = gson.fromJson(result.getBean().toString(), type);
            if (bean != null) {
                iReleaseDetailHouseView.update(bean);
            }
        }else if( 1001 == result.getId()){
            // The success text goes through the view's showErroeMsg method; the reload that
            // follows reuses the stored leaseId, so cancelling lease X refreshes lease X.
            iReleaseDetailHouseView.showErroeMsg("取消成功");
            getLeaseDetail(leaseId); // 成功之后刷新详情界面
        }
    }

    /**
     * These three overrides only call the base class, so failure and request start and end behave
     * as in BasePresenterCompl.
     */
    @Override
    public void onFalue(int action,ErrorBean errorBean){
        super.onFalue(action, errorBean);
    }
    @Override
    public void onBefore(int action){
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action){
        super.onAfter(action);
    }
}
