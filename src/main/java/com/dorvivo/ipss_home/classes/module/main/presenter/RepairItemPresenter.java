/*
 * Loads the top-level repair items and hands them to the view. Each call posts the fixed parentId
 * "ROOT" as request 1001, so no state is carried between calls, and pull-to-refresh simply repeats
 * it. onBefore and onAfter bracket each request with the view's loading state and stop the refresh
 * widget, while onCall parses the JSON array into RepairItem objects. initXrfreshView must run
 * before a request finishes, since onAfter uses xRefreshView directly.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemPresenter;

import java.util.List;

import org.json.JSONArray;

public class RepairItemPresenter extends BasePresenterCompl implements IRepairItemPresenter {
    IRepairItemView iRepairItemView;
    XRefreshView xRefreshView;

    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Id(1001)
    private String commit_data_url = "/maintainApp/maintainItemTree";

    public RepairItemPresenter(IRepairItemView iRepairItemView){
        this.iRepairItemView = iRepairItemView;
    }

    @Override
    public void showErrorMsg(int act, ErrorBean errorBean) {
        iRepairItemView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int act) {

    }
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        // The listener field is set at construction, before this method can be called.
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh and load-more both repeat the same root request, because there is no paging
            // state.
            getRepairItemList();
        }

        @Override
        public void onLoadMore(boolean b) {
            getRepairItemList();
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    @Override
    public void getRepairItemList() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The constant "ROOT" is always sent as parentId, so every call fetches the same top
        // level.
        parameter.addBodyParameter("parentId", "ROOT");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        // The response is read as a raw JSON string; an empty string leaves the view unchanged.
        String json_str = (String) data.getBean();
        try {
            if (!StringUtil.isEmpty(json_str)) {
                JSONArray jsonArray = new JSONArray(json_str);
                if (jsonArray != null) {
                    Gson gson = new Gson();
                    // Each array element becomes one RepairItem. A parse failure is swallowed by
                    // the catch below, and the view keeps what it had.
                    List<RepairItem> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<RepairItem>>() {}.getType());
                    iRepairItemView.initRepairItem(list);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFalue(int act, ErrorBean errorBean) {
        super.onFalue(act, errorBean);
    }

    @Override
    public void onBefore(int act) {
        super.onBefore(act);
        iRepairItemView.onRequestStart(true);
    }

    @Override
    public void onAfter(int act) {
        super.onAfter(act);
        // Both indicators are stopped after the request so neither is left spinning.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iRepairItemView.onRequestEnd();
    }
}
