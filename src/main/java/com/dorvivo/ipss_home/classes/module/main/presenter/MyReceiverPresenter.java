/*
 * Fetches either a lease-detail page address or a community-notice detail by id and opens the
 * result in H5Activity. loadLeaseDetail and loadNoticeDetail each post one request, with ids 1000
 * and 1004, sending the id as a body field after the common headers. onCall branches on the
 * response id. Both branches fill the same Bundle keys for H5Activity and start it from the stored
 * context with FLAG_ACTIVITY_NEW_TASK.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyReceiverPresenter;
import com.dorvivo.ipss_home.classes.module.main.view.IMyReceiverView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiverPresenter extends BasePresenterCompl implements IMyReceiverPresenter {

    private IMyReceiverView iMyReceiverView;
    private Context context;
    public MyReceiverPresenter(IMyReceiverView iMyReceiverView, Context context) {
        this.iMyReceiverView = iMyReceiverView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
    /**
     * Id 1000 matches the id that loadLeaseDetail passes to setParameter and that the first branch
     * of onCall tests.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String getLeaseDetailURL = "/asset/app/getLeaseDetailURL";//查看租约（获取租约平台类H5）

    /**
     * Id 1004 pairs this path with loadNoticeDetail and with the second branch of onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String url_data_detail = "/comm/appInterface/noticeDetail";//社区公告详情数据

    /**
     * 查看租约（获取租约平台类H5）- 获取地址
     */
    @Override
    public void loadLeaseDetail(String id) {
        // Built directly instead of through getParameter. setParameter receives the id 1000 and
        // this presenter, and the lease id goes in the body field "id".
        Parameter para = new Parameter();
        para.setParameter(1000, this);
        AddRequestHeader.addHeaderParamer(para);
        para.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(para);
    }

    /**
     * 社区公告详情
     * @param noticeId
     */
    @Override
    public void loadNoticeDetail(String noticeId) {
        Parameter para = new Parameter();
        para.setParameter(1004, this);
        AddRequestHeader.addHeaderParamer(para);
        para.addBodyParameter("noticeId", noticeId);
        OKHttpImple.getInstance().execute(para);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // The bean is cast to String before the id is checked, so every response reaching this
        // method must carry a String bean.
        String json_str = (String) onCall.getBean();
        if (onCall.getId()==1000) {
            // If the body is not a JSON object, the exception is only printed, jsonObject stays
            // null, and the method returns without opening anything.
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(json_str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            // optString yields an empty string when the URL key is missing, which the isEmpty
            // check turns into a no-op. For example, {"URL":""} opens nothing, while a non-empty
            // URL opens H5Activity titled 详情.
            String h5Url = jsonObject.optString("URL");
            if (!StringUtil.isEmpty(h5Url)){
                Intent intent = new Intent(context, H5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "详情");
                bundle.putString("url", h5Url);
                // Lease pages get isNotNeedLogin false, while the notice branch below passes true.
                bundle.putBoolean("isNotNeedLogin", false);
                intent.putExtras(bundle);
                // The context is the push receiver's, not an activity's: the page needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }else if(onCall.getId()==1004){
            Type personInfoType = new TypeToken<CommunityAnBean>() {
            }.getType();
            // Parses the bean's toString as a single CommunityAnBean object. A null result, as
            // Gson returns for an empty string, opens nothing. Otherwise getDetailUrl is passed on
            // as the page URL.
            CommunityAnBean result = new Gson().fromJson(onCall.getBean().toString(), personInfoType);

            if (result!=null){
                Intent intent = new Intent(context, H5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "公告详情");
                bundle.putString("url", result.getDetailUrl());
                bundle.putBoolean("isNotNeedLogin",true);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
