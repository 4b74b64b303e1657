/*
 * Fetches a group's details and sends join or quit requests for it, each keyed by the group id
 * gid. Every request tags its Parameter with the @Id of one endpoint field. onCall branches on
 * that id: the detail reply is parsed into a GroupDetailBean for the view, and join or quit
 * replies only show a toast saying the request awaits review. showErrorMsg passes server error
 * text to the view only when it is non-empty. The view's loading callbacks wrap every request.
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
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IgroupdetailView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.GroupDetailBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IgroupdetailPresenter;

import java.lang.reflect.Type;

public class GroupDetailPresenter extends BasePresenterCompl implements IgroupdetailPresenter {

    IgroupdetailView mIgroupdetailView;
    Context context;

    /**
     * The detail endpoint (2000071) is used by getGroupDetail and the first onCall branch; join
     * uses 2000068 and quit uses 2000069.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000071)
    @Method(AppBaseConfig.Method.POST)
    private String GROUP_DETAIL_URL="/comm/topicApp/groupdetail";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000068)
    @Method(AppBaseConfig.Method.POST)
    private String joingroup="/comm/topicApp/joingroup";

    /**
     * Quit is declared GET, while detail and join are POST, yet quitGroup fills its Parameter the
     * same way as joinGroup.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000069)
    @Method(AppBaseConfig.Method.GET)
    private String  quitgroup="/comm/topicApp/quitgroup";


    public GroupDetailPresenter(Context context ,IgroupdetailView igroupdetailView) {
        this.context=context;
        mIgroupdetailView=igroupdetailView;
    }

    @Override
    public void getGroupDetail(String gid) {

        // gid is the only body field in all three requests.
        Parameter parameter = getParameter(2000071,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void joinGroup(String gid) {
        Parameter parameter = getParameter(2000068,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void quitGroup(String gid) {
        Parameter parameter = getParameter(2000069,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("gid",gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        mIgroupdetailView.onRequestStart();

    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        mIgroupdetailView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Every response body is logged before the id branch runs, including join and quit
        // replies.
        LUtil.e("TAG","----"+response.getBean().toString());
       if(response.getId()==2000071){
           String resultString= (String) response.getBean();
           // A non-empty detail body is parsed into one GroupDetailBean and passed to fillData; an
           // empty body leaves the view as it was.
           if(!StringUtil.isEmpty(resultString)){
               Gson gson=new Gson();
               Type groupDetaiType=new TypeToken<GroupDetailBean>(){}.getType();
               GroupDetailBean groupDetailBean=gson.fromJson(resultString,groupDetaiType);
               mIgroupdetailView.fillData(groupDetailBean);
           }
        }else if(response.getId()==2000068) {
           // Join and quit replies are not parsed. Success only shows a toast that the request
           // awaits review, and the group data on screen is not reloaded here.
           ToastUtil.show(context,"申请加入成功,请耐心等待审核");
       }else if(response.getId()==2000069) {
           ToastUtil.show(context,"申请退出成功，请耐心等待审核");
       }

    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

        // Empty or null error text is skipped, so such failures show the user nothing.
        if(!StringUtil.isEmpty(errorBean.getErrorMessage())){
            mIgroupdetailView.showMessage(errorBean.getErrorMessage());
        }

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int action) {

    }
}
