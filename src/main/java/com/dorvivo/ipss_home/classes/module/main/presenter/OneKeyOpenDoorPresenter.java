/*
 * Fills a LinearLayout with door rows built from a fixed list of ten labels, and opens
 * MyEntranceGuardActivity when a row is tapped. Rows are produced only by the XRefreshView
 * pull-down listener, which resets page_no, clears the layout and adds the labels from getData.
 * Load-more only advances page_no. The request callbacks stop the refresh view's states, pass
 * start and end events to the view, and forward error messages except for code 5.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.module.main.activity.MyEntranceGuardActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IOneKeyOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IOneKeyOpenDoorPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class OneKeyOpenDoorPresenter extends BasePresenterCompl implements IOneKeyOpenDoorPresenter {
    private IOneKeyOpenDoorView mIOneKeyOpenDoorView;
    private Context mContext;
    private LinearLayout content;
    /**
     * Assigned in initXrfreshView. Both the listener and onAfter use it without a null check, so
     * that method must run before either fires.
     */
    private XRefreshView xRefreshView;

    public OneKeyOpenDoorPresenter(IOneKeyOpenDoorView mIOneKeyOpenDoorView, Context context, LinearLayout content) {
        this.mIOneKeyOpenDoorView = mIOneKeyOpenDoorView;
        this.mContext = context;
        this.content = content;
    }


    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // For an empty result, the view is given an empty list rather than null.
        mIOneKeyOpenDoorView.isNoData(new ArrayList<>());
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id
    private String get_equipmentList = "";

    @Override
    public void getRecode(int page_no) {

    }

    private int page_no = 1;
    private int page_size = 10;
    private ArrayList<String> data_list = new ArrayList<>();

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id
    private String get_open_door = "";

    /**
     * 开门
     */
    private void openDoor(String id) {

    }


    /**
     * 下拉刷新，上拉加载
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 means a later load-more counts up from the first page again.
            page_no = 1;
            // content is cleared first, so each refresh shows the ten rows once.
            content.removeAllViews();
            initAppointList(content, getData());
            // The rows are added at once, without a request, so the spinner is stopped here
            // instead of waiting for onAfter.
            xRefreshView.stopRefresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Only page_no is advanced; no rows are added, so the load-more spinner is stopped
            // here.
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

    /**
     * 处理自动上拉加载跟下拉刷新功能
     */
    @Override
    public void initXrfreshView(XRefreshView mAxrefreshView) {
        this.xRefreshView = mAxrefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Both gestures are enabled; pull-up reaches onLoadMore, which only increments page_no.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);


    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (errorBean != null && errorBean.getErrorCode() != 5)
            mIOneKeyOpenDoorView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        mIOneKeyOpenDoorView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIOneKeyOpenDoorView.onRequestEnd();
    }

    private void initAppointList(LinearLayout content, List<String> list) {

        // Inflates one item_door row per label. list.get(i) + "" turns a null entry into the text
        // "null" instead of throwing.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_door, null);
            ImageView img_open = (ImageView) view.findViewById(R.id.img_open);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(list.get(i) + "");
            // Every row opens the same MyEntranceGuardActivity with no extras, so the tapped label
            // is not passed on.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MyEntranceGuardActivity.class));
                }
            });
            content.addView(view);
        }
    }

    /**
     * Builds a new list on each call, holding the labels 门锁0 through 门锁9. page_no and page_size do
     * not affect it, so the rows stay the same after a load-more.
     */
    public List<String> getData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("门锁" + i);
        }
        return list;
    }
}
