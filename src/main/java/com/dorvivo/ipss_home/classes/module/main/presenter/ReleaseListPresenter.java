/*
 * Loads the houses and parking spaces that can be listed and shows each one as a row with sell and
 * lease buttons. initXrfreshView turns on pull-to-refresh with load-more off and starts a refresh
 * right away, and the refresh listener calls getReleaseList. The response for action 1000 is
 * parsed into ReleaseBean, which rebuilds house_content and parking_content. onAfter stops the
 * refresh view, so initXrfreshView must run before any request finishes. Each button opens the
 * house or parking form with the item's house id and type 0 for sell or 1 for lease.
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
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseListView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseListPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;

public class ReleaseListPresenter extends BasePresenterCompl implements IReleaseListPresenter {

    private IReleaseListView iReleaseListView;
    private Context context;
    /**
     * Set only in initXrfreshView; onAfter uses it after every request.
     */
    private XRefreshView xRefreshView;
    private LinearLayout parking_content;
    private LinearLayout house_content;

    public ReleaseListPresenter(IReleaseListView iReleaseListView, Context context, LinearLayout parking_content, LinearLayout house_content) {
        this.iReleaseListView = iReleaseListView;
        this.context = context;
        this.parking_content = parking_content;
        this.house_content = house_content;
    }

    /**
     * Action id 1000 links this endpoint to getParameter in getReleaseList and to the check in
     * onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getReleaseList = "/asset/app/appGetCreateHouse";

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        iReleaseListView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {
        // The empty view stays shown until an onCall parses a non-null bean.
        iReleaseListView.isShowEmptyView(true);
    }

    @Override
    public void initXrfreshView(XRefreshView mXRefreshView) {
        this.xRefreshView = mXRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is active, which is why onLoadMore does nothing.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        // Starting the refresh calls onRefresh, which sends the first list request.
        xRefreshView.startRefresh();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getReleaseList();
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

    @Override
    public void getReleaseList() {
        // Sends only the common headers; the server picks the items without any body parameters.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            // The body is taken as a String; a null or empty body leaves the lists and empty view
            // as they were.
            String str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(str)) {
                Type type = new TypeToken<ReleaseBean>() {
                }.getType();
                ReleaseBean bean = new Gson().fromJson(onCall.getBean().toString(), type);
                if (bean != null) {
                    // The empty view is hidden before both lists are rebuilt from the same
                    // response.
                    iReleaseListView.isShowEmptyView(false);
                    inithouse(bean);
                    initParking(bean);
                }
            }

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iReleaseListView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Stops both refresh and load-more indicators after every request, whether it succeeded or
        // failed.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iReleaseListView.onRequestEnd();
    }

    private void inithouse(ReleaseBean bean) {
        // Old rows are removed first so each refresh replaces the list and does not append to it.
        house_content.removeAllViews();
        for (int i = 0; i < bean.getHouseRoomList().size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.release_item, null);
            TextView tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);
            TextView tv_lease = (TextView) convertView.findViewById(R.id.tv_lease);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ReleaseBean.HouseRoomList houseRoom = bean.getHouseRoomList().get(i);
            // Names are joined with no separator, e.g. community "A", building "B" and house "C"
            // show as "ABC".
            tv_address.setText(houseRoom.getCommunity().getName() + houseRoom.getBuilding().getName() + houseRoom.getHouse().getName());
            tv_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReleaseHouseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseRoom.getHouse().getId());
                    // Type 0 opens the form in sell mode.
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            tv_lease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReleaseHouseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseRoom.getHouse().getId());
                    // Type 1 opens the form in lease mode.
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            house_content.addView(convertView);
        }
    }

    /**
     * Same row layout and type values as inithouse, but reads getHouseParkList and opens the
     * parking form.
     */
    private void initParking(ReleaseBean bean) {
        parking_content.removeAllViews();
        for (int i = 0; i < bean.getHouseParkList().size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.release_item, null);
            TextView tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);
            TextView tv_lease = (TextView) convertView.findViewById(R.id.tv_lease);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ReleaseBean.HouseParkList housePark = bean.getHouseParkList().get(i);
            tv_address.setText(housePark.getCommunity().getName() + housePark.getBuilding().getName() + housePark.getHouse().getName());
            tv_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReleaseParkingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", housePark.getHouse().getId());
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            tv_lease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReleaseParkingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", housePark.getHouse().getId());
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            parking_content.addView(convertView);
        }
    }
}
