/*
 * Drives the home screen: each request method builds a Parameter from the numeric id that matches
 * one of the annotated path fields above, sends it through OKHttpImple, and receives the reply in
 * onCall, which branches on that same id. Replies are either cached in shared preferences
 * (community list, selected community, user info, parking QR flag) or passed to IMainFragmentView,
 * and the bind check can open another activity. The onBefore, onAfter and onFalue hooks show and
 * hide the bind-check progress and stop any running pull-to-refresh. The context is cast to
 * MainActivity in several places, so the presenter only works when created from that activity.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.DlczMainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyElectiActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingManageActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainFragmentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户界面主页Presenter
 */

public class MainFragmentPresenter extends BasePresenterCompl implements IMainFragmentPresenter {

    //用户小区列表
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity="/comm/appInterface/communityList";

    //用户信息
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo="/systemApp/userInfo";

    //主页接口
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String get_appInterface_indexData="/comm/appInterface/indexData";

    //检测消息
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String hasNews="/messageApp/hasNewMsg";

    //检测小区是否能够用停车管理功能
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1005)
    @Method(AppBaseConfig.Method.POST)
    private String parkingEnable="/comm/appInterface/parkingEnable";

    //检测绑定状态
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000072)
    @Method(AppBaseConfig.Method.GET)
    private String checkBind="/ele/app/checkBind";

    //存储从网络请求到的完整的小区列表
    private ArrayList<CommunityBean> sourceDateList=new ArrayList<>();
    //存储小区数据
    private ArrayList<PinyinCommunityBean> communityList;
    //View
    private IMainFragmentView iMainFragmentView;
    /**
     * Stays null until initXrfreshView is called, which is why onAfter and onFalue check it before
     * finishing the refresh.
     */
    private RefreshLayout refreshLayout;
    /**
     * Used to start activities and cast to MainActivity in the 1000 and 1001 replies and in
     * onFalue; any other Context type throws ClassCastException there.
     */
    private Context context;

    //当前小区号
    private String communityId;

    public MainFragmentPresenter(IMainFragmentView iMainFragmentView, Context context) {
        this.iMainFragmentView = iMainFragmentView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorCode) {
    }

    @Override
    public void showEmptyView(int action) {
    }

    @Override
    public void initXrfreshView(RefreshLayout refreshLayout) {
        // Kept so that the response hooks can stop the refresh animation once the request
        // finishes, whether it succeeds or fails.
        this.refreshLayout=refreshLayout;
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // A pull-down sends three independent requests. The index request reuses the community
        // last passed to indexData, so if indexData has never been called the community parameter
        // is null.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                indexData(communityId);
                getPersonInfo();
                hasNews();
            }
        });
    }

    @Override
    public void getCommunityList() {
        // Lists only the communities of the owner app, with the non-park type; the reply is
        // handled in the 1000 branch of onCall.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("appType","yezhuApp");
        parameter.addBodyParameter("communityType","notparks");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void checkBind() {
        // The reply decides navigation: a bind id opens MyElectiActivity in onCall, and error code
        // 99 opens DlczMainActivity in onFalue.
        Parameter parameter = getParameter(2000072, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getPersonInfo() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void indexData(String communityId) {
        // Saved before sending so that a later pull-to-refresh requests the same community.
        this.communityId = communityId;
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("community",communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void hasNews() {
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void parkingEnable(String community) {
        Parameter parameter = getParameter(1005, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId",community);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            if (onCall.getId() == 2000072) {
                String data = (String) onCall.getBean();
                Log.e("tag", data);
                // An empty body, or a body whose id is empty, leaves the screen unchanged; only a
                // non-empty id opens the electricity page, with code sent as jfCode.
                if(!StringUtil.isEmpty(data)){
                    JSONObject js=new JSONObject(data);
                    String id=js.optString("id");
                    String code= js.optString("code");
                    if(!StringUtil.isEmpty(id)){
                        Intent intent=new Intent(context,MyElectiActivity.class);
                        Bundle b=new Bundle();
                        b.putString("bindId",id);
                        b.putString("jfCode",code);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                }
            } else if (onCall.getId() == 1000) {
                //重新加载小区列表数据
                String communityListString = (String) onCall.getBean();
                if(!StringUtil.isEmpty(communityListString)) {
                    //处理后读取用户小区数据
                    Type communityBeanTypeToken = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                    }.getType();
                    // fromJson can return null, for example for a JSON null, so it is replaced
                    // with an empty list and the flattening below then sees zero groups.
                    communityList = new Gson().fromJson(communityListString, communityBeanTypeToken);
                    if (communityList == null) {
                        communityList = new ArrayList<>();
                    }
                    // loadLetterView clears and refills sourceDateList itself and returns that
                    // same list, so this assignment does not replace the object.
                    sourceDateList = loadLetterView(communityList);
                    // The whole flattened, sorted list is cached as JSON, so other screens can
                    // read it without a new request.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_allCommunityString", new Gson().toJson(sourceDateList));
                    // The community the activity currently has selected; null means no selection
                    // has been made yet.
                    CommunityBean communityBean = ((MainActivity) context).loadCommunityInfo();
                    if (sourceDateList != null && sourceDateList.size() > 0) {
                        //存储当前登录用户默认的小区的值
                        if (communityBean!=null){
                            // The saved selection is rewritten with the fresh copy whose id
                            // matches. For example, if the saved id equals the id at index 3,
                            // index 3 is stored. If no id matches, nothing is written and the old
                            // value stays.
                            for (int i=0;i<sourceDateList.size();i++){
                                if (communityBean.getId().equals(sourceDateList.get(i).getId())){
                                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(sourceDateList.get(i)));
                                }
                            }
                        }else {
                            //默认小区为列表中的第一个小区
                            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(sourceDateList.get(0)));
                        }
                    }
                }
            }else if (onCall.getId() == 1001){
                //存储用户身份校验数据
                String data = (String) onCall.getBean();
                if (!StringUtil.isEmpty(data)) {
                    // The same user-info body is stored under two keys, so readers of either key
                    // see identical data.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", data);
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", data);
                }
                // Runs even when the body was empty, so the view refreshes the validation state
                // from whatever is already cached.
                MainActivity mainActivity=(MainActivity)context;
                CommunityBean mCommunityBean=mainActivity.loadCommunityInfo();
                if (mCommunityBean!=null){
                    String cid=mCommunityBean.getId();
                    iMainFragmentView.updateCommunityValidateState(cid);
                }
            }else if (onCall.getId() == 1002) {
                String data = (String) onCall.getBean();
                if (!StringUtil.isEmpty(data)) {
                    Type indexRootDataBeanTypeToken = new TypeToken<IndexDataBean>() {
                    }.getType();
                    IndexDataBean indexDataBean = new Gson().fromJson(data, indexRootDataBeanTypeToken);
                    if (indexDataBean != null) {
                        iMainFragmentView.setIndexData(indexDataBean);
                    }
                }
            }else if (onCall.getId() == 1004){
                // optBoolean and optInt give false and 0 when a key is missing, so a reply without
                // these fields reports no new messages.
                String data=onCall.getBean().toString();
                JSONObject object = new JSONObject(data);
                if (object!=null){
                    boolean hasNew=object.optBoolean("hasNew");
                    int count=object.optInt("count");
                    iMainFragmentView.initNews(hasNew,count);
                }
            }else if (onCall.getId() == 1005){
                String data=onCall.getBean().toString();
                if (!StringUtil.isEmpty(data)){
                    JSONObject object = new JSONObject(data);
                    if (object!=null){
                        // Only enable decides whether the parking screen opens. temQRcode is saved
                        // as the text "true" or "false" under sp_enableParking, whichever way
                        // enable turns out.
                        boolean enable=object.optBoolean("enable");
                        boolean temQRcode=object.optBoolean("temQRcode");
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_enableParking", String.valueOf(temQRcode));
                        if (enable){
                            iMainFragmentView.getToActivity(ParkingManageActivity.class,null,true,false);
                        }else {
                            iMainFragmentView.showMessage("该小区暂不支持停车管理");
                        }
                    }
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 数据处理后返回整理后的新数据
     * @param arrayList
     * @return
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> arrayList) {
        // Clearing first keeps repeated list loads from piling up duplicates in the shared field.
        sourceDateList.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            // Each group carries one index letter and a list of communities. Every community gets
            // its group's letter; for example, a group with idx "B" and two entries gives two
            // CommunityBeans with sortLetters "B".
            for (int j = 0; j < arrayList.get(i).getList().size(); j++) {
                CommunityBean releaseListBean = new CommunityBean();
                releaseListBean.setSortLetters(arrayList.get(i).getIdx());
                releaseListBean.setName(arrayList.get(i).getList().get(j).getName());
                releaseListBean.setId(arrayList.get(i).getList().get(j).getId());
                releaseListBean.setAddress(arrayList.get(i).getList().get(j).getAddress());
                releaseListBean.setLogoImageURL(arrayList.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(releaseListBean);
            }
        }
        //对字母进行排序
        PinyinComparator pinyinComparator = new PinyinComparator();
        // The order is whatever PinyinComparator defines, and it sorts the shared list in place.
        Collections.sort(sourceDateList, pinyinComparator);
        return sourceDateList;
    }

    @Override
    public void onFalue(int action, ErrorBean errorCode) {
        // For the bind check, a failure clears the progress and updates the button just as onAfter
        // does, so the view is not left in the loading state.
        super.onFalue(action, errorCode);
        if (action == 2000072) {
            iMainFragmentView.onRequestEnd();
            iMainFragmentView.updateDlczBtnState();
        }
        // Any failure stops the refresh spinner. After this, a bind-check failure with error code
        // 99 sends the user to DlczMainActivity through the MainActivity cast.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        //绑定检测请求错误码为 99 时转入 DlczMainActivity
        if (action == 2000072 && (errorCode.getErrorCode() == 99)) {
            ((MainActivity) context).getToActivity(DlczMainActivity.class, null, Boolean.valueOf(true), Boolean.valueOf(true));
        }
    }

    @Override
    public void onBefore(int action) {
        // Only the bind check shows a request-start indicator; the other requests run without one.
        super.onBefore(action);
        if (action == 2000072) {
            iMainFragmentView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        // Closes the bind-check indicator and stops the refresh after each request. finishLoadMore
        // is called too, although load-more was disabled in initXrfreshView.
        super.onAfter(action);
        if (action == 2000072) {
            iMainFragmentView.onRequestEnd();
            iMainFragmentView.updateDlczBtnState();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
