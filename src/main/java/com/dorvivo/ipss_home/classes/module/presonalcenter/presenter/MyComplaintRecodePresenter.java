/*
 * Loads a paged list of the user's complaints for one status and renders each complaint as an
 * inflated row in the supplied LinearLayout. initXrfreshView must run first, because refreshData
 * and onAfter use the stored XRefreshView. refreshData records the status and starts a refresh.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it, and both send that status
 * through loadData. onCall replaces data_list on page 1 and appends to it otherwise, then rebuilds
 * every row. A failure rolls the page back, and tapping a row opens the detail screen for that
 * complaint.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyComplaintRecodePresenter extends BasePresenterCompl implements IMyComplaintRecodePresenter {
    private IMyComplaintRecodeView iMyComplaintRecodeView;

    private XRefreshView xRefreshView;
    /**
     * The id 1000 here must match getParameter in loadData and the id checks in onCall and
     * onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyComplaintBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/myComplaintList";

    /**
     * pageNo is one-based and starts at 0 until the first onRefresh sets it to 1.
     */
    private int pageNo;

    private int pageSize = 10;

    /**
     * formStatus is null until refreshData sets it, and both refresh and load-more reuse it.
     */
    private String formStatus;

    /**
     * data_list accumulates the rows of every page loaded since the last page-1 response.
     */
    private ArrayList<MyComplaintBean> data_list = new ArrayList<MyComplaintBean>();


    private Context context;
    private LinearLayout content;

    public MyComplaintRecodePresenter(IMyComplaintRecodeView iMyComplaintRecodeView, Context context, LinearLayout content) {
        this.iMyComplaintRecodeView = iMyComplaintRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int actionId) {
        // The empty state appears only for the first page, so an empty later page keeps the rows
        // already shown.
        if (pageNo == 1)
            iMyComplaintRecodeView.is_no_data(null);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // Automatic load-more is off, so further pages load only when the user pulls up.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData(String id) {
        Parameter params = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(params);
        // Values are sent as strings. For example, the third page sends pageNo "3" and pageSize
        // "10".
        params.addBodyParameter("status", id);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "" + pageSize);
        OKHttpImple.getInstance().execute(params);
    }

    @Override
    public void refreshData(String id) {
        // The status is stored before the refresh starts so that the listener's requests use it.
        this.formStatus = id;
        xRefreshView.startRefresh();
    }

    @Override
    public <T> void onCall(ResponseBean<T> beanResponseBean) {
        super.onCall(beanResponseBean);
        if (beanResponseBean.getId() == 1000) {
            Object obj_bean = beanResponseBean.getBean();
            if (obj_bean != null) {
                // This local list hides the field of the same name. On a later page, a null bean
                // does nothing.
                ArrayList<MyComplaintBean> data_list = (ArrayList<MyComplaintBean>) obj_bean;
                if (pageNo == 1)
                    updateData(data_list);
                else
                    loadMoreData(data_list);
            } else {
                if (pageNo == 1)
                    iMyComplaintRecodeView.is_no_data(null);
            }
        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean b) {
            // The page is advanced before the request and is rolled back in onFalue if the request
            // fails, so the next load-more asks for the same page again.
            pageNo += 1;
            loadData(formStatus);
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A failed load-more goes back one page, for example from 3 to 2, so the next pull asks
        // for page 3 again. pageNo is never lowered below 1.
        if (id == 1000 && pageNo > 1)
            pageNo -= 1;

        if (errorBean == null) return;
        // Errors with code 5 are not shown to the user.
        if (errorBean.getErrorCode() != 5) {
            iMyComplaintRecodeView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyComplaintRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both indicators are stopped whatever kind of request just ended.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyComplaintRecodeView.onRequestEnd();
    }

    private void updateData(ArrayList<MyComplaintBean> data_list) {
        // The list is cleared and refilled rather than replaced, so the field always refers to the
        // same list object.
        this.data_list.clear();
        this.data_list.addAll(data_list);
        initData(this.data_list);
    }

    private void loadMoreData(ArrayList<MyComplaintBean> data) {
        this.data_list.addAll(data);
        initData(this.data_list);
    }

    private void initData(ArrayList<MyComplaintBean> list) {
        // Every response rebuilds all rows. After three full pages, for example, 30 rows are
        // inflated again.
        content.removeAllViews();

        // The view receives the full list and decides from it whether to show the empty state.
        iMyComplaintRecodeView.is_no_data(list);

        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_complain_recode, null);
            LinearLayout llt_repair_img = (LinearLayout) convertView.findViewById(R.id.llt_repair_img);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_status = convertView.findViewById(R.id.tv_status);
            TextView tv_room = convertView.findViewById(R.id.tv_room);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);

            // bean is final so that each row's click listener captures its own complaint and opens
            // the detail screen with its complaintId under the key "id".
            final MyComplaintBean bean = list.get(i);
            tv_title.setText(bean.getCoplaintType());
            tv_status.setText(bean.getStatusName());
            tv_time.setText(bean.getCreateTime());
            tv_room.setText(bean.getHouseName());
            tv_content.setText(bean.getContentText());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyComplaintRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getComplaintId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }

    }

}
