/*
 * Loads the user's own lease and sale listings page by page and renders them as tappable rows
 * inside the LinearLayout it is given. Pull-to-refresh resets the page counter cur to 1 and
 * pull-up raises it, and both go through getRelease, which sends cur with a fixed page size of 10.
 * onCall replaces the gathered data_list on page 1 and appends to it on later pages, then rebuilds
 * every row from data_list. initXrfreshView must be called before any request finishes, because
 * onAfter stops the refresh view's spinners through the field it sets. Tapping a row opens a
 * parking or house detail screen with that listing's id, name and type.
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
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseResourcesView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseResourcesPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReleaseResourcesPresenter extends BasePresenterCompl implements IReleaseResourcesPresenter {
    private IReleaseResourcesView iReleaseResourcesView;
    private LinearLayout content;
    private Context context;
    private XRefreshView xRefreshView;


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getRelease = "/asset/app/appGetMyLeaseList";//我的发布的租售信息列表

    /**
     * Page counter shared by the listener, onCall and onFalue; it starts at 1 and decides whether
     * a response replaces or extends data_list.
     */
    private int cur = 1;
    private int size = 10;
    /**
     * Holds every page loaded since the last refresh; each render rebuilds all rows from it, not
     * only the newest page.
     */
    private ArrayList<ReleaseResourcesBean> data_list = new ArrayList<>();

    public ReleaseResourcesPresenter(IReleaseResourcesView iReleaseResourcesView, Context context, LinearLayout content) {
        this.content = content;
        this.context = context;
        this.iReleaseResourcesView = iReleaseResourcesView;
    }


    @Override
    public void showErrorMsg(int action, ErrorBean baseBean) {
        iReleaseResourcesView.showMessage(baseBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // More pages load only when the user pulls up, not automatically on reaching the end.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }


    @Override
    public void getRelease() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Both values go as strings, so cur 3 is sent as "3" and size is always "10".
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size", size + "");
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            Type type = new TypeToken<ArrayList<ReleaseResourcesBean>>() {
            }.getType();
            ArrayList<ReleaseResourcesBean> resourcesBean = new Gson().fromJson(responseBean.getBean().toString(), type);
            if (resourcesBean != null) {
                // cur is read when the response arrives: page 1 replaces data_list and page 2 or
                // later appends, so after two full pages of 10 it holds 20 items.
                if (cur == 1) {
                    updateData(resourcesBean);
                } else {
                    loadData(resourcesBean);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only failures of the list request past the first page roll back; a failed refresh keeps
        // cur at 1.
        if (action == 1000 && cur > 1) {
            cur -= 1;
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iReleaseResourcesView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both spinners are stopped whichever gesture started the request, since the presenter
        // does not track which one did.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iReleaseResourcesView.onRequestEnd();
    }


    /**
     * 刷新
     */
    private void updateData(ArrayList<ReleaseResourcesBean> list) {
        // Cleared first so a refresh that returns an empty list leaves no stale rows and lets the
        // view show its empty state.
        data_list.clear();
        if (list != null && list.size() > 0)
            data_list.addAll(list);
        initReleaseList(data_list);
    }

    /**
     * 加载更多
     */
    private void loadData(ArrayList<ReleaseResourcesBean> list) {
        // onCall has already skipped a null list, so addAll always receives a non-null list here.
        data_list.addAll(list);
        initReleaseList(data_list);
    }

    /**
     * 下拉刷新与上拉加载监听
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            cur = 1;
            getRelease();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page number goes up before the request and is rolled back in onFalue if the
            // request fails.
            cur += 1;
            getRelease();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };


    private void initReleaseList(ArrayList<ReleaseResourcesBean> list) {
        // All rows are removed and rebuilt on every update, so the work grows with everything
        // loaded; a third full page of 10 inflates 30 rows.
        content.removeAllViews();
        // The empty-state decision is made from the whole gathered list before any row is added.
        iReleaseResourcesView.isShowEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.release_resources_item, null);
            TextView status = view.findViewById(R.id.status);
            TextView tv_address = view.findViewById(R.id.tv_address);
            TextView time = view.findViewById(R.id.time);
            // Held in a final local so the click listener below captures this row's own bean.
            final ReleaseResourcesBean bean = list.get(i);
            tv_address.setText(bean.getHouseName());
            time.setText(bean.getCreatedDate());
            status.setText(getStatus(bean.getLeaseStatus()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    Intent intent;
                    // isPark picks the detail screen, and isLease separately sets the type extra:
                    // 0 for a lease, 1 otherwise.
                    if (bean.isPark())
                        intent = new Intent(context, ReleaseDetailParkingActivity.class);
                    else
                        intent = new Intent(context, ReleaseDetailHouseActivity.class);
                    if (bean.isLease()) {
                        bundle.putInt("type", 0);
                    } else {
                        bundle.putInt("type", 1);
                    }
                    bundle.putString("id", bean.getLeaseId());
                    bundle.putString("name", bean.getHouseName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }
    }

    /**
     * 状态
     *
     * @param status
     * @return
     */
    private String getStatus(int status) {
        String s = "";
        // -2 and 2 each get their own label, while -1, 0, 1 and 3 share one label; any code
        // outside these six leaves the text empty.
        switch (status) {
            case -2:
                s = "已取消发布";
                break;
            case -1:
                s = "取消发布";
                break;
            case 0:
                s = "取消发布";
                break;
            case 1:
                s = "取消发布";
                break;
            case 2:
                s = "已签约";
                break;
            case 3:
                s = "取消发布";
                break;
        }
        return s;
    }
}
