/*
 * Loads a list of chat groups into a grid and lets the user open a group or ask to join one. The
 * host screen must call initXrefreshView first, because it stores the context, grid and refresh
 * view that every later step uses. A pull-to-refresh resets the page and posts the list request,
 * filtered by cid when one is set. Responses come back through onCall, keyed by the numeric ids on
 * the endpoint fields, and the parsed groups go to the view and into a new grid adapter. Tapping a
 * group opens its detail screen for a logged-in user, or shows one shared login prompt dialog
 * otherwise.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.NetUtils;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.GroupDetailActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INearByView;
import com.dorvivo.ipss_home.classes.module.intelligent.adapter.NearByImageAdapter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.INearByPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NearByPresenter extends BasePresenterCompl implements  INearByPresenter{

    private XRefreshView xRefreshView;
    MyGridView gridView;
    INearByView iNearByView;
    Context context;
    LayoutInflater inflater;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id( 1000 )
    @Method( AppBaseConfig.Method.POST )
    private String mChatgroups = "/comm/topicApp/chatgroups";

    /**
     * Request path for joining a group, matched by id 1001 in joinGroup and onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id( 1001 )
    @Method( AppBaseConfig.Method.POST )
    private String joingroup = "/comm/topicApp/joingroup";

    /**
     * Page counter: onRefresh sets it to 1 and onLoadMore increments it, and onCall uses it only
     * to choose between replacing and appending the grid data.
     */
    private int currentPage = 1;
    private int size = 10;

    public NearByPresenter(INearByView iNearByView) {
        this.iNearByView = iNearByView;
    }

    /**
     * Optional group filter; while it is null or empty, getChatGroupList sends no cid parameter.
     */
    private String cid;
    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }
    @Override
    public void initXrefreshView(Context context, XRefreshView xRefreshView, MyGridView gridView){
        this.xRefreshView = xRefreshView;
        this.gridView = gridView;
        this.context = context;
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);// 执行下拉刷新动作
        xRefreshView.setPullLoadEnable(false);// 执行上拉加载动作
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(false);// 设置是否开启自动加载更多功能
        xRefreshView.setPinnedTime(1000);// 等待的时间
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Resetting to 1 before the request makes onCall replace the grid contents instead of
            // appending to them.
            currentPage = 1;
            if (NetUtils.isNetworkAvailable(context)) {
                getChatGroupList();
            } else {

                // When offline no request is sent and only this connection-lost toast is shown.
                ToastUtil.show(context, "似乎已断开与互联网的连接");
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Any page above 1 makes onCall append the result; the counter itself is not added to
            // the request in getChatGroupList.
            currentPage++;
            if (NetUtils.isNetworkAvailable(context)) {
                getChatGroupList();
            } else {

                ToastUtil.show(context, "似乎已断开与互联网的连接");
            }
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    };

    @Override
    public void getChatGroupList() {
        // Builds the request from the endpoint field with id 1000, passing this presenter as the
        // handler for onBefore, onCall and onAfter.
        Parameter parameter = getParameter(1000, this);
        if(!StringUtil.isEmpty(cid)){
            parameter.addBodyParameter("cid", cid);//圈子id
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void joinGroup(String gid) {
        Parameter parameter = getParameter(1001, this);
        // The group id goes in the body; on success onCall only shows a toast and does not reload
        // the list.
        parameter.addBodyParameter("gid", gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iNearByView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // The action id is not checked, so both the refresh and load-more states are stopped after
        // a join request too.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iNearByView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        LUtil.e("TAG", "----"+responseBean.getBean().toString());
        if(responseBean.getId()==1000){
            // The list response is read as a raw JSON string and parsed with Gson; an empty string
            // skips parsing and goes to removeAllViews.
            String bean = (String) responseBean.getBean();
            if(!StringUtil.isEmpty(bean)){
                Type type = new TypeToken<ChatgroupBean>() {}.getType();
                ChatgroupBean chatgroupBean = new Gson().fromJson(bean,type);
                if(chatgroupBean!=null){
                    iNearByView.setTopicBaseInfo(chatgroupBean);
                }
                // A null parse result gives a null list, which falls into the empty branch below.
                ArrayList<ChatgroupBean.ChatgroupList> list = chatgroupBean != null ? chatgroupBean.getGlist() : null;
                if(list!=null&&list.size()>0){
                    // Example: a refresh sets currentPage to 1, so ten returned groups replace the
                    // data; after one load-more the page is 2 and the next ten are appended.
                    if(currentPage==1){
                        updateDataSet(list);
                    }else{
                        addAll(list);
                    }
                }else{
                    // removeAllViews has no body, so an empty page leaves the grid as it was.
                    removeAllViews();
                }
            }else{
                removeAllViews();
            }
        }else if(responseBean.getId()==1001){
            // Confirms that the join request was submitted and is waiting for review.
            ToastUtil.show(context, "加入邻圈申请成功,请耐心等待审核");
        }

    }

    public void updateDataSet(ArrayList<ChatgroupBean.ChatgroupList> list){
        // The field now refers to the caller's list object, so later addAll calls append into that
        // same object.
        this.list = list;
        createProListView(gridView, list);
    }

    public void addAll(ArrayList<ChatgroupBean.ChatgroupList> list){
        this.list.addAll(list);
        // The adapter is built from the parameter, which holds only the page just received, while
        // the field keeps every group received so far.
        createProListView(gridView, list);
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // The failure path ends the refresh and load states the same way onAfter does.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iNearByView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Shows the error message text from the server response as a toast.
        ToastUtil.show(context, errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int action) {

    }

    public void removeAllViews() {

    }

    /**
     * Starts as an empty list, so addAll has a target even before the first full update.
     */
    ArrayList<ChatgroupBean.ChatgroupList> list = new ArrayList<>();
    private void createProListView(MyGridView myGridView, final ArrayList<ChatgroupBean.ChatgroupList> list) {
        myGridView.setVisibility(View.VISIBLE);
        // A new adapter is created on each call; the click listener below indexes into the same
        // list handed to the adapter.
        gridView.setAdapter(new NearByImageAdapter(context,list,0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Requires context to be a BaseActivity; null user info is treated as not logged
                // in.
                UserInfoBean userInfoBean = ((BaseActivity)context).loadUserInfo();
                if(userInfoBean != null) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("group_name", list.get(position).getName());
                    // The member count is turned into a string, matching the other bundle values.
                    bundle.putString("num", list.get(position).getMemberCount()+"");
                    bundle.putString("desc", list.get(position).getDescription());
                    bundle.putString("group_iv", list.get(position).getIcon());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    // The dialog is built once and reused; both of its buttons set it to null, so
                    // the next tap builds a fresh one.
                    if(dialog == null) {
                        dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
                    }
                    showDialog(dialog);
                }
            }
        });
    }

    /**
     * Shared by the item click handler and both dialog button listeners.
     */
    public Dialog dialog =null;
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dialog!=null){
                // The reference is cleared only when the dialog was actually showing.
                if(dialog.isShowing()){
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
    };

    /**
     * Login button handler: opens the given activity, finishes the host activity when isFinish is
     * set, and then dismisses the prompt.
     */
    class OKListener implements View.OnClickListener{
        public Class<? extends BaseActivity> activity;
        boolean isFinish;
        public OKListener(Class<? extends BaseActivity> activity,boolean isFinish){
            this.activity = activity;
            this.isFinish = isFinish;
        }
        @Override
        public void onClick(View v) {
            // Navigation is started before the dialog is cancelled.
            jumpActivity(null);
            if(dialog!=null){
                if(dialog.isShowing()){
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
        private void jumpActivity(Bundle bundle){
            Intent intent = new Intent(context, activity);
            if(bundle!=null)
                intent.putExtras(bundle);
            context.startActivity(intent);
            // Assumes context is a BaseActivity, as the item click handler does.
            if(isFinish)
                ((BaseActivity)context).finish();
        }
    }

    public void showDialog(Dialog dialog){
        if(dialog!=null){
            // Skips show when the dialog is already on screen, for example after a repeated tap.
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }
}
