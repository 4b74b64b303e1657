/*
 * Fetches the buildings of one community and shows each as a tappable row that opens
 * SelectRoomActivity. The community id and name are fixed in the constructor. getLd posts the id
 * as "cid" in request 1000, and pull-to-refresh calls getLd again. onCall parses the reply into
 * LdBean objects, and initAppointList clears the container and inflates one row per building.
 * onBefore and onAfter bracket each request with the view's loading state, and onAfter also needs
 * initXrfreshView to have run.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectRoomActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectBuildingView;
import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectBuildingPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class SelectBuildingPresenter extends BasePresenterCompl implements ISelectBuildingPresenter {
    private ISelectBuildingView iSelectBuildingView;
    private XRefreshView xRefreshView;
    private Context context;
    /**
     * Request 1000 is a POST through MJFilter; getLd uses the same id.
     */
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Id(1000)
    private String userLdNoUrl = "/comm/appInterface/getBuilding";//根据小区id获得楼栋列表

    private LinearLayout content;
    /**
     * Sent as "cid" on every request.
     */
    private String communityId;
    /**
     * Prepended to each building name, both in the row and in the label passed to the next screen.
     */
    private String communityName;
    public SelectBuildingPresenter(ISelectBuildingView iSelectBuildingView, Context context, LinearLayout content, String cid, String cname){
        this.iSelectBuildingView = iSelectBuildingView;
        this.content = content;
        this.context = context;
        communityId = cid;
        communityName = cname;
    }

    @Override
    public void showErrorMsg(int act, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int act) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Refresh repeats the same request, because the community id never changes after
            // construction.
            getLd();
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

    @Override
    public void getLd() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Headers are added first, then the community id as the only body field.
        parameter.addBodyParameter("cid", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> t) {
        super.onCall(t);
        if (t.getId() == 1000) {
            String str = (String) t.getBean();
            if (!StringUtil.isEmpty(str)) {
                //绑定
                Gson gson = new Gson();
                // The reply is expected as a JSON array, one LdBean per building.
                ArrayList<LdBean> list = gson.fromJson(str,new TypeToken<ArrayList<LdBean>>() {}.getType());

                // A null parse result leaves the existing rows untouched, unlike an empty list,
                // which clears them.
                if (list != null) {
                    initAppointList(list);
                }
            }
        }
    }

    @Override
    public void onFalue(int act, ErrorBean errorBean) {
        super.onFalue(act, errorBean);
        // Code 5 errors and a null errorBean show nothing; other errors show their message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iSelectBuildingView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int act) {
        super.onBefore(act);
        iSelectBuildingView.onRequestStart();
    }

    @Override
    public void onAfter(int act) {
        super.onAfter(act);
        // Both indicators are stopped after the request; xRefreshView must already be set here.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iSelectBuildingView.onRequestEnd();
    }

    /**
     * Rebuilds the whole container from the list; isNoData gets the same list so the empty state
     * follows it.
     */
    private void initAppointList(final ArrayList<LdBean> list) {
        content.removeAllViews();
        iSelectBuildingView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_select_house, null);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final LinearLayout ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
            final LdBean bean = list.get(i);
            // There is no separator: community "Garden" with building "B2" shows as "GardenB2".
            tv_name.setText(communityName + bean.getName());
            // Only the ll_name part of the row reacts to taps, not the whole inflated row.
            ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts 100 ms after the tap, posted through the tapped view.
                    ll_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, SelectRoomActivity.class);
                            Bundle bundle = new Bundle();
                            // The next screen gets the building id and the same combined label
                            // that the row shows.
                            bundle.putString("id", bean.getId());
                            bundle.putString("name", communityName + bean.getName());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }, 100);
                }
            });

            content.addView(convertView);
        }
    }
}
