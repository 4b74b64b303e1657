/*
 * Loads the repair items under one parent id and hands them to the list view. getRepairItemList
 * stores the id, builds a POST request tagged 1001 and sends it, and a pull-to-refresh repeats it
 * with the stored id. The callbacks then run around each request: onBefore tells the view loading
 * has started, onCall turns the JSON array into RepairItem objects for the view, and onAfter stops
 * the refresh widget and ends the view's loading state. initXrfreshView has to run before the
 * first request finishes, because onAfter calls xRefreshView without a null check.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemListView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemListPresenter;

import java.util.List;

import org.json.JSONArray;

public class RepairItemListPresenter extends BasePresenterCompl implements IRepairItemListPresenter {
    IRepairItemListView iRepairItemListView;
    XRefreshView xRefreshView;
    /**
     * Last parent id passed to getRepairItemList; the refresh listener re-sends it, so it is null
     * until that method has run once.
     */
    private String id;

    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    @Id(1001)
    private String commit_data_url = "/maintainApp/maintainItemTree";

    public RepairItemListPresenter(IRepairItemListView iRepairItemListView){
        this.iRepairItemListView = iRepairItemListView;
    }

    @Override
    public void showErrorMsg(int act, ErrorBean errorBean) {
        iRepairItemListView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int act) {

    }
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        // The listener is a field initializer, so it already exists when this runs after
        // construction.
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refresh reloads the same level of the tree by reusing the stored parent id.
            getRepairItemList(id);
        }

        @Override
        public void onLoadMore(boolean b) {
            getRepairItemList(id);
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    @Override
    public void getRepairItemList(String id) {
        this.id = id;
        // Headers from AddRequestHeader are added before the parentId body field is set and the
        // request is sent.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("parentId", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        // The body is read as a raw JSON string; when it is empty the view is not updated.
        String json_str = (String) data.getBean();
        try {
            if (!StringUtil.isEmpty(json_str)) {
                JSONArray jsonArray = new JSONArray(json_str);
                if (jsonArray != null) {
                    Gson gson = new Gson();
                    // Gson maps each array element to one RepairItem, so "[{...},{...}]" gives a
                    // list of two. Any parse or mapping exception falls into the empty catch, and
                    // the view keeps its previous items.
                    List<RepairItem> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<RepairItem>>() {}.getType());
                    iRepairItemListView.initRepairItem(list);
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
        iRepairItemListView.onRequestStart(true);
    }

    @Override
    public void onAfter(int act) {
        super.onAfter(act);
        // Both indicators are stopped, whichever gesture started the request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iRepairItemListView.onRequestEnd();
    }
}
