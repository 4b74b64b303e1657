/*
 * Fetches door-opening records one page at a time with a POST request and shows each record as an
 * inflated row in the LinearLayout passed to the constructor. Pull-to-refresh resets the page to
 * 1, and pull-up load-more moves to the next page. The record list is read from the error-message
 * text handed to onFalue, which is parsed as a JSON array: page 1 replaces the shown rows, later
 * pages append to them, and a failed parse steps the page back. onBefore and onAfter bracket each
 * request by telling the view it started and ended, and onAfter also stops the XRefreshView
 * animations.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.util.Log;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IOpendoorRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.OpenDoorBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class OpendoorRecodePresenter extends BasePresenterCompl {
    private IOpendoorRecodeView mIOpendoorRecodeView;
    private LinearLayout content;
    private Context context;
    /**
     * Request id 1000 links this path to getParameter(1000, this) and to the resp.getId() check in
     * onCall; MJFilter is named as its filter.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_list = "/comm/bluthPassHistory/listRecord";
    /**
     * One-based page counter. Only the refresh listener changes it, and onFalue reads it to choose
     * between replacing and appending rows.
     */
    private int page_no = 1;
    /**
     * Sent as pageSize with every request, so each page asks for up to 50 records.
     */
    private int page_size = 50;
    /**
     * Records from every page loaded so far. Each render rebuilds the whole layout from this list.
     */
    private ArrayList<OpenDoorBean> data_list = new ArrayList<>();
    private XRefreshView xRefreshView;

    public OpendoorRecodePresenter(IOpendoorRecodeView presenterView, Context cont, LinearLayout con) {
        this.mIOpendoorRecodeView = presenterView;
        this.content = con;
        this.context = cont;

    }

    @Override
    public void showErrorMsg(int code, ErrorBean erree) {
        mIOpendoorRecodeView.showMessage(erree.getErrorMessage());
    }

    @Override
    public void showEmptyView(int code) {

    }

    /**
     * Call this before the first request finishes, because onAfter uses xRefreshView without a
     * null check. Auto load-more is off, so a new page is requested only when the user pulls up.
     */
    public void initXrfreshView(XRefreshView x_refreshView) {
        xRefreshView = x_refreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes onFalue replace the shown rows instead of appending to
            // them.
            page_no = 1;
            getOpendoorRecode(page_no);
        }

        @Override
        public void onLoadMore(boolean b) {
            // The counter moves forward before the request is sent. If onFalue cannot get a list,
            // it steps back, so a retry asks for the same page again. For example, a failed page 3
            // resets the counter to 2, and the next pull-up requests 3 again.
            page_no++;
            getOpendoorRecode(page_no);
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    /**
     * This parameter hides the field of the same name. It only fills the pageNo body value and
     * does not change the counter that onFalue checks.
     */
    public void getOpendoorRecode(int page_no) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("pageNo", page_no + "");
        parameter.addBodyParameter("pageSize", page_size + "");
        // The context must be a BaseActivity or the cast throws. communityId is left out of the
        // body when no community info is stored.
        CommunityBean loginUserBean = ((BaseActivity) context).loadCommunityInfo();
        if (loginUserBean != null) {
            parameter.addBodyParameter("communityId",loginUserBean.getId());
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> resp) {
        super.onCall(resp);
        if (resp.getId() == 1000) {
            String str = (String) resp.getBean();
        }
    }

    @Override
    public void onFalue(int method, ErrorBean err) {
        super.onFalue(method, err);
        // An empty error message skips parsing entirely and leaves page_no as it is.
        if (!StringUtil.isEmpty(err.getErrorMessage())) {
            Log.e("tag", err.getErrorMessage());
            Gson gson = new Gson();
            ArrayList<OpenDoorBean> list;
            try {
                // The message text itself is parsed as a JSON array of OpenDoorBean records.
                list = gson.fromJson(err.getErrorMessage(),
                        new TypeToken<ArrayList<OpenDoorBean>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON is handled the same way as no list, which triggers the page
                // rollback below.
                list = null;
            }
            if (list != null) {
                if (page_no == 1) {
                    updateData(list);
                } else {
                    loadData(list);
                }
            } else if (page_no > 1) {
                page_no--;
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        mIOpendoorRecodeView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whichever one started the request, so neither spinner is
        // left running.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIOpendoorRecodeView.onRequestEnd();
    }

    /**
     * 更新数据
     *
     * @param list
     */
    private void updateData(ArrayList<OpenDoorBean> list) {
        // Clearing first stops a refresh from duplicating rows. An empty list renders an empty
        // layout and passes the empty list to isNoData.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initAppointList(content, data_list);
    }

    /**
     * 加载更多
     *
     * @param list
     */
    private void loadData(ArrayList<OpenDoorBean> list) {
        // Rows are appended without checking for duplicates, so records that repeat across pages
        // show up twice.
        data_list.addAll(list);
        initAppointList(content, data_list);
    }
    private void initAppointList(LinearLayout layout, ArrayList<OpenDoorBean> data_list) {
        // Every render removes and re-inflates all rows. After three pages of 50 records, for
        // example, each new page rebuilds 150 or more views.
        layout.removeAllViews();
        mIOpendoorRecodeView.isNoData(data_list);
        for (int i = 0; i < data_list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.opendoor_recode, null);
            TextView tv_kmfs=convertView.findViewById(R.id.tv_kmfs);
            TextView tv_start_time=convertView.findViewById(R.id.tv_start_time);
            TextView tv_end_time=convertView.findViewById(R.id.end_time);
            final View tv_sep=convertView.findViewById(R.id.tv_sep);
            OpenDoorBean bean=data_list.get(i);
            tv_kmfs.setText(bean.getDoorType());
            tv_start_time.setText(bean.getOpenTime());
            tv_end_time.setText(bean.getEndTime());
            // Only the last row hides its separator, so no divider is drawn below the final
            // record.
            if (i==data_list.size()-1){
                tv_sep.setVisibility(View.GONE);

            }else {
                tv_sep.setVisibility(View.VISIBLE);
            }
            layout.addView(convertView);
        }
    }
}
