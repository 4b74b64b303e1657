/*
 * Pages through the user's car-move records and draws them as rows in a LinearLayout.
 * Pull-to-refresh sets page to 1 and asks for the first page, and load more increases page and
 * asks for the next one. onCall parses the JSON string into MyMoveBeanCar objects. It replaces
 * data_list on page 1 and appends to it otherwise, then initOrderList rebuilds every row. A failed
 * load more steps page back, so the same page is asked for next time. initXrfreshView must run
 * before any request finishes, because onAfter uses the stored XRefreshView without a null check.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyMoveCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.bean.MyMoveBeanCar;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyMoveCarActivityPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyMoveCarActivityPresenter extends BasePresenterCompl implements IMyMoveCarActivityPresenter {

    private Context mContext;
    private IMyMoveCarActivityView iMyMoveCarActivityView;
    /**
     * Record list endpoint, request id 1000. getCarMoveList uses this id, and onCall and onFalue
     * check for it.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String carmoveapplyappList = "/carMoveApplyApp/applyList";
    private XRefreshView xRefreshView;
    private LinearLayout content;
    /**
     * Page number counted from 1. For example, two successful load mores bring it to 3. If the
     * next load more fails, onFalue returns it to 3 and the following pull asks for page 4 again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * All records shown so far. It becomes the parsed page-1 list itself, and later pages are
     * appended to it.
     */
    private ArrayList<MyMoveBeanCar> data_list = new ArrayList<>();

    public MyMoveCarActivityPresenter(Context mContext, IMyMoveCarActivityView iMyMection, LinearLayout content) {
        this.mContext = mContext;
        this.iMyMoveCarActivityView = iMyMection;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int requestCode, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestCode) {

    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        // Throws a NullPointerException if initXrfreshView was never called.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iMyMoveCarActivityView.onRequestEnd();
    }

    /**
     * 初始化 XRefreshView
     *
     * @param xRefreshView
     */

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setAutoLoadMore(false);// 设置为手动加载更多
        // The custom footer is shown and given to the XRefreshView in place of its default footer.
        CustomerFooter customFooter = new CustomerFooter(mContext);
        customFooter.show(false);// 去掉没有更多数据

        customFooter.setVisibility(View.VISIBLE);
        xRefreshView.setCustomFooterView(customFooter);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * 获取挪车记录
     *
     * @param curPage
     */
    @Override
    public void getCarMoveList(int curPage, int pageSize) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Both paging values go out as decimal strings, such as "2" and "10".
        parameter.addBodyParameter("curPage", String.valueOf(curPage));
        parameter.addBodyParameter("pageSize", String.valueOf(pageSize));
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            String bean = (String) response.getBean();
            // An empty body changes nothing. After a refresh, which has already cleared the rows,
            // the list then stays blank and the view's empty state is not updated.
            if (!StringUtil.isEmpty(bean)) {
                ArrayList<MyMoveBeanCar> array = new Gson().fromJson(bean, new TypeToken<ArrayList<MyMoveBeanCar>>() {
                }.getType());
                // Page 1 replaces the list and later pages add to it. For example, a refresh
                // returning 10 records shows 10, and a load more returning 5 re-inflates all 15.
                if (array != null) {
                    if (page == 1) {
                        updateDataSet(array);

                    } else {
                        addAll(array);
                    }
                }
            }

        }

    }

    public void updateDataSet(ArrayList<MyMoveBeanCar> array) {
        // Assigns the parsed list itself, so the next addAll appends to that same object.
        data_list = array;
        initOrderList(data_list);
    }

    public void addAll(ArrayList<MyMoveBeanCar> array) {
        data_list.addAll(array);
        // The whole list is redrawn, not only the new rows.
        initOrderList(data_list);
    }

    @Override
    public void onFalue(int requestCode, ErrorBean error) {
        super.onFalue(requestCode, error);
        // Only a failed load more (page above 1) is stepped back. A failed refresh leaves page at
        // 1.
        if (requestCode == 1000 && page > 1) {
            page--;
        }
        if (error != null) {
            // Error code 5 shows no message, and every other code shows its error text.
            if (error.getErrorCode() != 5)
                iMyMoveCarActivityView.showMessage(error.getErrorMessage());
        }
    }

    /**
     * 初始化列表
     *
     * @param orderBeans 挪车记录列表
     */
    private void initOrderList(ArrayList<MyMoveBeanCar> orderBeans) {
        // The container is made visible and emptied, and the view is handed the list, possibly
        // empty, to decide on its empty state.
        content.setVisibility(View.VISIBLE);
        content.removeAllViews();
        iMyMoveCarActivityView.showEmptyView(orderBeans);

        if (orderBeans != null && orderBeans.size() > 0) {
            for (int i = 0; i < orderBeans.size(); i++) {
                MyMoveBeanCar bean = orderBeans.get(i);
                // Inflated with no parent, so the item's root layout parameters from XML are
                // dropped.
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_my_move_car_item, null);
                TextView tv_application_time = view.findViewById(R.id.tv_application_time);
                ImageView ig_title = view.findViewById(R.id.ig_title);
                TextView tv_car_number = view.findViewById(R.id.tv_car_number);
                TextView tv_move_reason = view.findViewById(R.id.tv_move_reason);
                TextView tv_handle_time = view.findViewById(R.id.tv_handle_time);
                TextView tv_handle_result = view.findViewById(R.id.tv_handle_result);
                tv_application_time.setText(bean.applyTime);
                tv_car_number.setText(bean.carCode);
                tv_move_reason.setText(bean.remark);
                tv_handle_time.setText(bean.completeTime);
                tv_handle_result.setText(bean.dealResult);
                this.content.addView(view);
            }

        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // The list and rows are cleared before the request goes out, so a failed refresh
            // leaves the screen empty.
            page = 1;
            data_list.clear();
            content.removeAllViews();
            getCarMoveList(page, pageSize);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // page is increased before the request is sent; onFalue steps it back when the
            // load-more fails.
            page++;
            getCarMoveList(page, pageSize);
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }


    };
}
