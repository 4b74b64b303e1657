/*
 * Fills the supplied LinearLayout with door rows and wires an XRefreshView so that pull-to-refresh
 * rebuilds that list. Tapping a row passes the row's name to the view's bleOpenDoor. The rows come
 * from getData, which generates ten local names, and they are not built from any request response.
 * initXrfreshView has to run before any request callback, because onAfter stops refreshing and
 * loading on the stored XRefreshView. Request hooks show a start state for every id, end it in
 * onAfter, and show failure messages except those with error code 5.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IBleOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IOneKeyOpenDoorPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class BleOpenDoorPresenter extends BasePresenterCompl implements IOneKeyOpenDoorPresenter {
    /**
     * Set only by initXrfreshView; it is read by onAfter and by the refresh listener.
     */
    private XRefreshView xRefreshView;

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id
    @Method(AppBaseConfig.Method.POST)
    private String get_equipmentList = "";
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id
    @Method(AppBaseConfig.Method.POST)
    private String get_open_door = "";
    private IBleOpenDoorView mIBleOpenDoorView;
    private Context mContext;
    private LinearLayout content;
    /**
     * Page counter, reset to 1 on refresh and incremented on each load-more.
     */
    private int page_no = 1;
    private int page_size = 10;
    private ArrayList<String> data_list = new ArrayList<>();

    public BleOpenDoorPresenter(IBleOpenDoorView iOneKeyOpenDoorView, Context mContext, LinearLayout content) {
        this.mIBleOpenDoorView = iOneKeyOpenDoorView;
        this.mContext = mContext;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
        // An empty list tells the view there is nothing to show.
        mIBleOpenDoorView.isNoData(new ArrayList<>());
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Pull-down refresh and pull-up loading are both enabled, but loading starts only when the
        // user pulls because auto load-more is off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getRecode(int page_no) {
    }

    private void openDoor(String id) {
    }


    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Errors with code 5 are not shown; any other non-null error goes to showMessage.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            mIBleOpenDoorView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        mIBleOpenDoorView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This depends on initXrfreshView having stored the refresh view before any request
        // finishes.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIBleOpenDoorView.onRequestEnd();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A refresh resets paging, clears content and adds the rows again.
            page_no = 1;
            // Old rows are removed first, so a refresh replaces the list instead of appending
            // another ten rows.
            content.removeAllViews();
            initAppointList(content, getData());
            xRefreshView.stopRefresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Load-more only advances the page counter and ends the animation; it adds no rows.
            page_no++;
            xRefreshView.stopLoadMore();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    private void initAppointList(LinearLayout content, List<String> data_list) {
        for (int i = 0; i < data_list.size(); i++) {
            // Each row is inflated with a null parent, so it is attached only by the addView call
            // below.
            View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_door, null);
            ImageView img_open = (ImageView) item_view.findViewById(R.id.img_open);
            // The field is final so the click listener can read it; the trimmed row text is what
            // gets passed to bleOpenDoor.
            final TextView tv_name = (TextView) item_view.findViewById(R.id.tv_name);
            tv_name.setText(data_list.get(i) + "");
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIBleOpenDoorView.bleOpenDoor(tv_name.getText().toString().trim());
                }
            });
            content.addView(item_view);
        }
    }

    /**
     * Builds ten names by appending 0 through 9 to a fixed prefix, which gives the ten rows a
     * refresh shows.
     */
    public List<String> getData() {
        List<String> data_list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data_list.add("门锁" + i);
        }
        return data_list;

    }
}
