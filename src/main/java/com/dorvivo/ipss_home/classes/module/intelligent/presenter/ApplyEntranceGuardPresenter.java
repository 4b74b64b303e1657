/*
 * Loads the entrance list for a community and submits the chosen entrances for access.
 * get_EntranceList posts the community id under id 1000, and onCall parses the returned array into
 * EntranceBean items for the view. open_Entrance posts the community id and a trimmed id string
 * under id 1001. Any successful reply to that request moves the view on through goActivity. The
 * loading state starts in onBefore and is ended by both onAfter and onFalue.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.widget.LinearLayout;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyEntranceGuardPresenter;

import java.util.ArrayList;

/**
 * 申请通行
 */

public class ApplyEntranceGuardPresenter extends BasePresenterCompl implements IApplyEntranceGuardPresenter{
    private Context context;
    private IApplyEntranceGuardView iApplyEntranceGuardView;
    private LinearLayout ll_floor;
    private LinearLayout ll_village;

    public ApplyEntranceGuardPresenter( Context context , IApplyEntranceGuardView iApplyEntranceGuardView , LinearLayout ll_village , LinearLayout ll_floor) {
        this.context = context;
        this.iApplyEntranceGuardView = iApplyEntranceGuardView;
        this.ll_floor = ll_floor;
        this.ll_village = ll_village;
    }

    /**
     * Id 1000 ties this endpoint to get_EntranceList and the first onCall branch; id 1001 below
     * ties addEntrance to open_Entrance and the second branch.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_entranceList ="/comm/appInterface/entranceList";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String addEntrance ="/comm/appInterface/addEntrance";

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Both requests pass true to the view's start callback.
        iApplyEntranceGuardView.onRequestStart(true);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if(onCall.getId()==1000){   //获取梯口门列表
            String results= (String) onCall.getBean();
            // An empty body leaves the list untouched. A non-empty array is parsed, and "[]" still
            // reaches initvillageList as an empty list.
            if(!StringUtil.isEmpty(results)){
                Gson gson=new Gson();
                ArrayList<EntranceBean> arrayList=gson.fromJson(results,new TypeToken<ArrayList<EntranceBean>>(){}.getType());
                if(arrayList!=null){
                    iApplyEntranceGuardView.initvillageList(arrayList);
                }
            }
        }else if(onCall.getId()==1001){
            // The 1001 body is not read; any successful response is treated as done.
            iApplyEntranceGuardView.goActivity();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iApplyEntranceGuardView.onRequestEnd();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A failed request ends the loading state here directly.
        iApplyEntranceGuardView.onRequestEnd();
    }

    @Override
    public void get_EntranceList(String communityId) {
        Parameter parameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId",communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void open_Entrance(String communityId, String entranceIds) {
        Parameter parameter=getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId",communityId);
        // entranceIds must end with one extra character, which is dropped, so "12,15," is sent as
        // "12,15". An empty string makes substring throw StringIndexOutOfBoundsException before
        // any request is built.
        parameter.addBodyParameter("entranceIds",entranceIds.substring(0,entranceIds.length()-1));
        OKHttpImple.getInstance().execute(parameter);
    }
}
