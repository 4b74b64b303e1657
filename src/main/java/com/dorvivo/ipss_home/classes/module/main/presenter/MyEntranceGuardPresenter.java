/*
 * Fills a LinearLayout with entrance-door rows when the user pulls to refresh an XRefreshView. It
 * also forwards request start, end and errors to IMyEntranceGuardView. The rows come from getData,
 * a fixed list of ten generated address strings, and initAppointList inflates one item per string.
 * initXrfreshView must run before any request finishes, because onAfter calls the stored
 * XRefreshView without a null check.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyEntranceGuardPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class MyEntranceGuardPresenter extends BasePresenterCompl implements IMyEntranceGuardPresenter {
    public Context context;
    public IMyEntranceGuardView iMyEntranceGuardView;
    /**
     * Reset to 1 on refresh and increased by one on each load more.
     */
    private int page_no = 1;
    private int page_size = 10;
    private XRefreshView xRefreshView;
    private LinearLayout content;
    private ArrayList<String> data_list = new ArrayList<>();
    public MyEntranceGuardPresenter(Context context, IMyEntranceGuardView iMyEntranceGuardView, LinearLayout content) {
        this.context = context;
        this.iMyEntranceGuardView=iMyEntranceGuardView;
        this.content=content;
    }



    @Override
    public void showErrorMsg(int requestCode, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestCode) {
        // Every request code gives the view an empty list.
        iMyEntranceGuardView.isNoData(new ArrayList<>());
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Kept so that onAfter and the listener can stop the header and footer animations.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * 获取开门记录
     *
     * @param page_no 页面
     */
    @Override
    public void getRecode(int page_no) {

    }

    private void openDoor(String uid) {

    }


    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);

    }


    @Override
    public void onFalue(int requestCode, ErrorBean error) {
        super.onFalue(requestCode, error);
        if (error != null) {
            iMyEntranceGuardView.showMessage(error.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
        iMyEntranceGuardView.onRequestStart(true);
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        // Throws a NullPointerException if initXrfreshView was never called.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyEntranceGuardView.onRequestEnd();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            page_no = 1;
            // The list is built locally by getData, not from a network response. Existing rows in
            // content are removed first.
            content.removeAllViews();
            initAppointList(content,getData());
            // The refresh indicator is stopped right away, since no request is made.
            xRefreshView.stopRefresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Load more only advances page_no and closes the footer, so no rows are added.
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
     * 为每个地址添加一条门禁条目
     */
    private void initAppointList(LinearLayout layout, List<String> data) {
        for (int i = 0; i < data.size(); i++) {
            // Inflated with no parent, so the item's root layout parameters from XML are dropped
            // and addView applies the layout's defaults.
            View view = LayoutInflater.from(context).inflate(R.layout.list_entrance_door_item, null);
            TextView tv_address = view.findViewById(R.id.tv_address);
            // The empty-string concatenation turns the element into text, and a null element shows
            // as "null".
            tv_address.setText("" + data.get(i));
            layout.addView(view);
        }
    }

    public List<String> getData() {
        List<String> data = new ArrayList<>();
        // Always ten entries, with the index 0 to 9 appended to the same text.
        for (int i = 0; i < 10; i++)
            data.add("青石苑12号" + i);
        return data;
    }

}
