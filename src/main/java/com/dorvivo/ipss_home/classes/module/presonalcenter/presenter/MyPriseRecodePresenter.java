/*
 * Pages through the user's praise records for one status filter and shows every loaded record as a
 * row in content. The pull-to-refresh view drives paging: a refresh sets pageNo to 1, a load-more
 * raises it, and both call loadData with the stored formStatus. onCall replaces the list for page
 * 1 and appends for later pages, then rebuilds all rows. Tapping a row opens
 * MyPriseRecodeDetailActivity with that record's praise id. initXrfreshView must run before
 * refreshData or before any request finishes, because both use the stored XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPriseRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPriseRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyPriseRecodePresenter extends BasePresenterCompl implements IMyComplaintRecodePresenter {
    @Filter(MJFilter.class)
    @HttpRespon(MyPraiseBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/myPraiseList";

    private IMyPriseRecodeView mIMyPriseRecodeView;
    private LinearLayout content;
    /**
     * Starts at 0 until the first refresh sets it to 1. Page 1 means the list is replaced, and any
     * higher page means rows are appended.
     */
    private int pageNo;
    private int pageSize = 10;
    /**
     * Set by refreshData and reused by both refresh and load-more, so paging stays on the same
     * status.
     */
    private String formStatus;
    private XRefreshView xRefreshView;
    /**
     * Holds every page loaded so far; initData redraws all rows from it.
     */
    private ArrayList<MyPraiseBean> data_list = new ArrayList<>();
    private Context context;


    public MyPriseRecodePresenter(IMyPriseRecodeView iMyiMyPriseRecodeViewRecodeView, Context context, LinearLayout content) {
        mIMyPriseRecodeView = iMyiMyPriseRecodeViewRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only the first page reports the empty state; an empty later page keeps the rows already
        // shown.
        if (pageNo == 1) {
            mIMyPriseRecodeView.is_no_data(null);
        }

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // Load-more runs only when the user pulls for it, not automatically.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // pageNo is reset before loadData reads it.
            pageNo = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean b) {
            // pageNo is incremented before the request and is rolled back in onFalue if the
            // request fails.
            pageNo++;
            loadData(formStatus);
        }

        @Override
        public void onHeaderMove(double v, int i) {

        }

        @Override
        public void onRelease(float v) {

        }
    };


    @Override
    public void loadData(String tab_id) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("status", tab_id);
        // Paging values are sent as strings. For example, the third load-more after a refresh
        // sends pageNo "4" and pageSize "10".
        parameter.addBodyParameter("pageNo", "" + pageNo);
        parameter.addBodyParameter("pageSize", "" + pageSize);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public void refreshData(String formStatus) {
        this.formStatus = formStatus;
        // The filter is stored before the refresh starts, so the listener's reload uses it.
        xRefreshView.startRefresh();
    }


    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            Log.e("tag", onCall.toString());
            ArrayList<MyPraiseBean> myComplainBeans = (ArrayList<MyPraiseBean>) onCall.getBean();
            if (myComplainBeans != null) {
                if (pageNo == 1) {
                    updateData(myComplainBeans);
                } else {
                    loadMoreData(myComplainBeans);
                }
            } else {
                // A null result on page 1 shows the empty state; on later pages it is ignored and
                // the current rows stay.
                if (pageNo == 1) {
                    mIMyPriseRecodeView.is_no_data(null);
                }
            }
        }
    }


    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Rolling back only above page 1 keeps a failed refresh at page 1. For example, a failed
        // load of page 3 sets pageNo back to 2, so the next load-more asks for page 3 again.
        if (action == 1000 && pageNo > 1) {
            pageNo--;
        }
        if (errorBean != null) {
            // Errors with code 5 are not shown to the user; every other code shows its message.
            if (errorBean.getErrorCode() != 5) {
                mIMyPriseRecodeView.showErroeMsg(errorBean.getErrorMessage());
            }
        }

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        mIMyPriseRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both indicators are stopped after every request, whichever gesture started it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIMyPriseRecodeView.onRequestEnd();
    }

    private void updateData(ArrayList<MyPraiseBean> myComplainBeans) {
        // Page 1 discards earlier pages before the new ones are added.
        data_list.clear();
        data_list.addAll(myComplainBeans);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyPraiseBean> myComplainBeans) {
        data_list.addAll(myComplainBeans);
        initData(data_list);
    }


    private void initData(ArrayList<MyPraiseBean> data_list) {
        // Every call rebuilds all rows from the full list, so the work grows with each page
        // loaded. The whole list is passed to is_no_data first.
        content.removeAllViews();
        mIMyPriseRecodeView.is_no_data(data_list);
        for (int j = 0; j < data_list.size(); j++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_prise_recode, null);
            LinearLayout llt_repair_img = convertView.findViewById(R.id.llt_repair_img);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_status = convertView.findViewById(R.id.tv_status);
            TextView tv_room = convertView.findViewById(R.id.tv_room);
            TextView tv_ject = convertView.findViewById(R.id.tv_ject);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            // Declared final so each row's click listener opens the record that row was built
            // from.
            final MyPraiseBean bean = data_list.get(j);
            tv_title.setText(bean.getChannel());
            tv_status.setText(bean.getStatusName());
            tv_time.setText(bean.getCreateTime());
            tv_room.setText(bean.getHouseName());
            tv_ject.setText(bean.getPraisedName());
            tv_content.setText(bean.getContentText());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPriseRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getPraiseId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }

}
