/*
 * Sends visitor-application requests and turns their responses into view updates: a phone lookup
 * for the visitor's houses, the application submit, and a confirm step. The view calls getRoomNo
 * or submit. onCall then branches on the same numeric ids that tag the endpoint fields. A type "1"
 * submit chains into confirm without user action. The confirm response opens the audit screen with
 * the returned record. applyType is stored by submit and read back when the submit response
 * arrives. onBefore and onAfter bracket every request with the view's loading callbacks.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyDoorPresneter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 申请来访
 */
public class ApplyDoorPresneter extends BasePresenterCompl implements IApplyDoorPresneter{

    /**
     * The view receives messages, the room list, loading callbacks and the close request; context
     * is used only to start the audit screen after a confirm.
     */
    private IApplyDoorView iApplyDoorView;
    private Context context;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_submit ="/comm/visitorApply/app/submit";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_houseListByPhone ="/comm/visitorApply/app/queryHouseListByPhone";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_confirm ="/comm/visitorApply/app/confirm";


    /**
     * Holds the apply type of the latest submit call. It is read when the 1000 response arrives to
     * choose between confirming at once and closing the view, so a second submit before that
     * response replaces it.
     */
    private String applyType;

    public ApplyDoorPresneter(IApplyDoorView iApplyDoorView,Context context) {
        super();
        this.iApplyDoorView = iApplyDoorView;
        this.context = context;
    }



    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        iApplyDoorView.showMession(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {
        iApplyDoorView.showMession("暂无数据");
    }


	@Override
	public void getRoomNo(String phone) {
        // Posts the phone number; the 1001 response is expected to carry a JSON array of houses.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("phone",phone);
        OKHttpImple.getInstance().execute(parameter);
	}
    
    /**
     * Called only from onCall after a type "1" submit returns a record. It sends that record's id
     * with status "1", and the 1002 response opens the audit screen.
     */
    private void confirm(String id,String status){
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        parameter.addBodyParameter("status",status);
        OKHttpImple.getInstance().execute(parameter);
    }


    /**
     * 提交
     */
    @Override
    public void submit(String applyType,String startTime,
    		String endTime, String visitorPhone,
    		String carCode, String householdPhone,
    		String houseId, String visitorName,
			String householdName
    		){
        Parameter parameter = getParameter(1000, this);
        this.applyType = applyType;
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("applyType",applyType);
        parameter.addBodyParameter("startTime",startTime);
        parameter.addBodyParameter("endTime",endTime);
        parameter.addBodyParameter("visitorPhone",visitorPhone);
        parameter.addBodyParameter("visitorName",visitorName);
        parameter.addBodyParameter("carCode",carCode);
        parameter.addBodyParameter("householdName",householdName);
        // householdPhone goes into the body only for type "2"; for type "1" or any other value the
        // field is left out.
        if("2".equals(applyType)){
            parameter.addBodyParameter("householdPhone",householdPhone);
        }
        parameter.addBodyParameter("houseId",houseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if(response.getId()==1001){
            String result = (String) response.getBean();
            // An empty or null 1001 body does nothing: no list and no message. A parsed array with
            // entries fills the room list, while "[]" or a body Gson reads as null shows the
            // no-data message.
            if(!StringUtil.isEmpty(result)){
                Type type = new TypeToken<ArrayList<HouseBean>>(){}.getType();
                ArrayList<HouseBean> arrayList = new Gson().fromJson(result,type);
                if(arrayList!=null && arrayList.size()>0){
                	iApplyDoorView.fillRoomNoList(arrayList);
                } else {
                	iApplyDoorView.showMession("暂无相关数据");
                }
                
            }
        } else if(response.getId()==1000){
            String string = (String) response.getBean();
            if(!StringUtil.isEmpty(string)){
                Gson gson = new Gson();
                VisitRecodeBean bean = gson.fromJson(string, new TypeToken<VisitRecodeBean>() {}.getType());
                // For example, type "1" with a parsed record calls confirm(record id, "1") and
                // keeps the view open until 1002 returns. Type "2", or a body parsed to null,
                // shows success and closes the view. An empty body does neither.
                if(bean!=null && "1".equals(applyType)){
                    confirm(bean.getId(), "1");
                }else{
                    iApplyDoorView.showMession("申请成功");
                    iApplyDoorView.back();
                }
            }
        } else if(response.getId()==1002){
            String string = (String) response.getBean();
            if(!StringUtil.isEmpty(string)){
                Gson gson = new Gson();
                VisitRecodeBean bean = gson.fromJson(string, new TypeToken<VisitRecodeBean>() {}.getType());
                if(bean!=null){
                    Intent intent = new Intent(context, AuditVisitActivity.class);
                    Bundle bundle = new Bundle();
                    // The record travels as a Serializable extra under the key "bean", which the
                    // reading side in AuditVisitActivity has to use as well.
                    bundle.putSerializable("bean",bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        	// This runs for every 1002 response, so the view closes even when the body was empty
        	// and no audit screen was started.
        	iApplyDoorView.back();
        }
    }
    

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Every request switches the view to its loading state here, and onAfter switches it back.
        iApplyDoorView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iApplyDoorView.onRequestEnd();
    }
}
