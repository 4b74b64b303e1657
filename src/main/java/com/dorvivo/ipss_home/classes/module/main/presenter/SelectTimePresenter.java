/*
 * Fetches bookable days for a community and then time slots for a chosen day and house, passing
 * each parsed list to the view. getSelectDate remembers the community id so pull-to-refresh can
 * fetch the days again, while getSelectTime needs all three values from its caller. onCall tells
 * the two replies apart by the ids 1000 and 1001 on the annotated URL fields, and onBefore and
 * onAfter bracket every request with the view's start and end calls. initXrfreshView must run
 * before any request finishes, since onAfter stops the refresh through xRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import com.andview.refreshview.XRefreshView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectTimeView;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectTimePresenter;

import java.util.List;

public class SelectTimePresenter extends BasePresenterCompl implements ISelectTimePresenter{
    ISelectTimeView iSelectTimeView;

    XRefreshView xRefreshView;


    /**
     * Id 1001 is used by getSelectTime and matched in onCall for the slot list.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_time = "/maintainApp/planTimeList";

    /**
     * Id 1000 is used by getSelectDate and matched in onCall for the day list.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_date = "/maintainApp/planDayList";

    public  SelectTimePresenter(ISelectTimeView iSelectTimeView){
        this.iSelectTimeView=iSelectTimeView;
    }
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // errorBean is used without a null check, so it must be non-null here.
        iSelectTimeView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView=xRefreshView;
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getSelectTime(String time,String cid,String houseid) {
        // Sends day, community and house together; none of them is stored, so a pull-down refresh
        // does not repeat this request.
        Parameter parameter=getParameter(1001,this);
        parameter.addBodyParameter("planDay", time);
        parameter.addBodyParameter("communityId", cid);
        parameter.addBodyParameter("houseId", houseid);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**
     * Last community id requested; refresh reuses it, so until getSelectDate has run it still
     * holds its initial value.
     */
    private String cid="";
    @Override
    public void getSelectDate(String communityId) {
        cid=communityId;
        Parameter parameter=getParameter(1000,this);
        parameter.addBodyParameter("communityId", communityId);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Two separate ifs rather than else-if; the ids differ, so only one branch runs per reply.
        // Slots parse as TimeBean objects and days as plain strings; if the body is null or empty,
        // Gson returns null and that null reaches the view.
        if(onCall.getId()==1001){
            Gson gson=new Gson();
            List<TimeBean> sortedBeans = gson.fromJson((String)onCall.getBean(), new TypeToken<List<TimeBean>>(){}.getType());
            iSelectTimeView.initTime(sortedBeans);
        }if (onCall.getId()==1000){
            Gson gson=new Gson();
            List<String> sortedBeans = gson.fromJson((String)onCall.getBean(), new TypeToken<List<String>>(){}.getType());
            iSelectTimeView.initDate(sortedBeans);
        }

    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {

        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The same true flag is passed for both day and slot requests.
        iSelectTimeView.onRequestStart(true);

    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iSelectTimeView.onRequestEnd();
        // Runs after every request, so the pull-down indicator also closes after a slot request.
        xRefreshView.stopRefresh();
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
    @Override
    public void onRefresh() {
        // Refresh reloads only the day list, using the stored community id.
        getSelectDate(cid);
    }

    @Override
    public void onLoadMore(boolean b) {

    }

    @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };
}
