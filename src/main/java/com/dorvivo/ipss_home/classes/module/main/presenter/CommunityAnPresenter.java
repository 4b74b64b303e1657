/*
 * Loads the notice categories and the notice list for the community currently selected in shared
 * preferences, and draws each notice as a row in the given LinearLayout. loadTabData sends action
 * 1000 and loadData sends action 1001, and onCall, onBefore and showEmptyView tell the two apart
 * by that id. loadData stores the category it was given so that a pull-to-refresh can reload the
 * same category. initXrfreshView must run before any request finishes, because onAfter calls
 * stopRefresh on the stored XRefreshView for every action.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICommunityAnnouncement;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICommunityAnPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.velvivia.jx_home.R;

import java.util.List;

/**
 * 社区通知的Presenter
 */

public class CommunityAnPresenter extends BasePresenterCompl implements ICommunityAnPresenter {

    private LinearLayout content;
    private ICommunityAnnouncement iCommunityAnnouncement;
    public static boolean isClick = false;
    /**
     * Category of the last loadData call; the refresh listener reuses it, so a refresh before any
     * loadData sends null.
     */
    private String noticeCategoryId;
    private XRefreshView xRefreshView;
    private Context context;
    @Filter(MJFilter.class)
    @HttpRespon(CommunityAnTabBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_tab_data = "/comm/appInterface/noticeCategoryList";

    /**
     * Action 1001 carries the notice list; onBefore, showEmptyView and onCall react only to this
     * id.
     */
    @Filter(MJFilter.class)
    @HttpRespon(CommunityAnBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/noticeList";
    //下拉刷新的监听
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Reloads the list for the stored category; the other callbacks stay empty because
            // initXrfreshView turns off pull-load and auto-load.
            loadData(noticeCategoryId);
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    public CommunityAnPresenter(Context context, ICommunityAnnouncement iCommunityAnnouncement, LinearLayout content) {
        this.iCommunityAnnouncement = iCommunityAnnouncement;
        this.context = context;
        this.content = content;
    }

    /**
     * 获取当前的小区ID
     *
     * @return
     */
    private String getCommunityId() {
        // The selected community is stored as a JSON string; when it is missing or empty the
        // method returns "" and requests go out with an empty communityId.
        String community_json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        Gson gson = new Gson();
        if (!(StringUtil.isEmpty(community_json))) {
            CommunityBean bean = gson.fromJson(community_json, CommunityBean.class);
            return bean.getId();
        }
        return "";
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only the list request has an empty state; an empty category reply changes nothing on
        // screen.
        if (action == 1001) {
            iCommunityAnnouncement.isEmptyView(null);
        }
    }

    @Override
    public void loadTabData() {
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("communityId", getCommunityId());
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadData(String noticeCategoryId) {
        // Stored before the request is sent so that a later refresh repeats this same category.
        this.noticeCategoryId = noticeCategoryId;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", getCommunityId());
        parameter.addBodyParameter("noticeCategoryId", noticeCategoryId);
        // Fixed value sent with every list request.
        parameter.addBodyParameter("appType", "yezhuApp");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Category tabs are replaced only by a non-empty list, so an empty or null reply keeps the
        // tabs already shown.
        if (onCall.getId() == 1000) {
            List<CommunityAnTabBean> list = (List<CommunityAnTabBean>) onCall.getBean();
            if (list != null && list.size() > 0) {
                iCommunityAnnouncement.updateTabData(list);
            }

        } else if (onCall.getId() == 1001) {
            List<CommunityAnBean> list = (List<CommunityAnBean>) onCall.getBean();
            // A null list goes straight to the empty view; an empty but non-null list still goes
            // through initList, which clears the old rows and passes the empty list to
            // isEmptyView.
            if (list != null) {
                initList(list);
            } else {
                iCommunityAnnouncement.isEmptyView(list);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Error code 5 is never shown to the user; any other code displays its message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iCommunityAnnouncement.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The loading state starts only for the list request, but onAfter ends it for both
        // actions.
        if (action == 1001) {
            iCommunityAnnouncement.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs after every request, including the tab request, so the refresh header is closed
        // whichever request ends.
        xRefreshView.stopRefresh();
        iCommunityAnnouncement.onRequestEnd();
    }

    /**
     * 初始化列表并加入布局
     *
     * @param list
     */
    private void initList(List<CommunityAnBean> list) {
        // Old rows are removed first so that a refresh replaces the list instead of appending to
        // it.
        content.removeAllViews();
        iCommunityAnnouncement.isEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_communityan, null);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // Declared final so the click listener below can capture this row's bean.
            final CommunityAnBean bean = list.get(i);
            tv_title.setText(bean.getTitle());
            tv_time.setText(bean.getLastTime());
            // Notice content is HTML and is rendered as styled text, not shown as raw markup.
            tv_content.setText(Html.fromHtml(bean.getContent()));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping a row opens H5Activity with the notice title and its detail URL;
                    // isNotNeedLogin is passed as false.
                    Intent intent = new Intent(context, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", bean.getTitle());
                    bundle.putString("url", bean.getDetailUrl());
                    bundle.putBoolean("isNotNeedLogin", false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);


                }
            });
            content.addView(convertView);
        }

    }

}
