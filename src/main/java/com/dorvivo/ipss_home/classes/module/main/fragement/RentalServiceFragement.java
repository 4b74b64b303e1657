/*
 * Shows one filtered list of houses for rent or sale. The fragment hands its refresh view, content
 * area, tab bar and menu container to a presenter, then reacts to what the presenter reports. The
 * presenter is created in initPresenterComple and driven in initView. initView sets up the views,
 * sets the order state from the status argument, and then requests the list. Pull-to-refresh stays
 * off until canRefresh(true) turns it on and starts a refresh.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRentalServiceView;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRentalServicePresenter;
import com.velvivia.jx_home.R;

/**
 * 房屋租售列表: one tab of RentalServiceActivity. The argument "status" is "leaseType;leaseStyle".
 */
@Layout(R.layout.fragement_rental_service)
public class RentalServiceFragement extends BackHandledFragment implements IRentalServiceView {

    @Id(R.id.expandtab_view)
    private ExpandTabView expandtab_view;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    /**
     * Container the filter menus empty; it is not the activity's fragment container.
     */
    @Id(R.id.lv)
    private LinearLayout lv;
    @Id(R.id.no_data)
    private TextView no_data;

    private IRentalServicePresenter iRentalServicePresenter;

    @Override
    public void initPresenterComple() {
        // initView uses this field, so this method must run before initView.
        iRentalServicePresenter = new RentalServiceFragementPresenter(this);
    }

    @Override
    public void initView() {
        // If the arguments or the status key are missing, the value stays the empty string, never
        // null.
        String status = "";
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("status") != null) {
            status = bundle.getString("status");
        }
        // Pulling stays locked until the presenter calls canRefresh(true).
        xrefresh.setPullRefreshEnable(false);
        iRentalServicePresenter.initXrfreshView(getActivity(), xrefresh, content, expandtab_view, lv);
        iRentalServicePresenter.initOrderState(status, 1);
        // First load builds the filter menus; the list follows in canRefresh.
        iRentalServicePresenter.getRentalServiceList();
    }

    /**
     * 关闭筛选弹窗
     */
    public void dismiss() {
        // Only the presenter knows about the open popup, so closing it is left to the presenter.
        iRentalServicePresenter.hidePopwindow();
    }

    @Override
    public void onRequestEnd(Context context) {
    }

    @Override
    public void isShowEmptyView(boolean isShow) {
        no_data.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void canRefresh(boolean canRefresh) {
        xrefresh.setPullRefreshEnable(canRefresh);
        if (canRefresh) {
            // Only true starts a refresh. Passing false just locks pulling again.
            xrefresh.startRefresh();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getActivity(), msg);
    }
}
