/*
 * Loads a paged list of renovation applications through a POST request and draws each record as an
 * inflated row inside the supplied LinearLayout. The XRefreshView listener drives paging:
 * pull-down resets pageNo to 1, pull-up increments it, and both call loadData, which sends pageNo
 * as curPage. onCall uses pageNo to decide whether the parsed records replace or extend data_list,
 * and initData then rebuilds every row from the whole list. initXrfreshView must run before any
 * request completes, because onAfter stops the refresh animations through the stored xRefreshView.
 * Tapping a row opens the detail screen with that record's id.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRenovationRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRenovationRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRenovationRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyRenovationRecodePresenter extends BasePresenterCompl implements IMyRenovationRecodePresenter {

    /**
     * Used to inflate each row and to start the detail activity from a row click.
     */
    private Context mContext;
    private IMyRenovationRecodeView iMyRenovationRecodeView;
    /**
     * The id 1000 here is the same id passed to getParameter in loadData and checked in onCall,
     * which is how the response is matched to this request.
     */
    @HttpRespon
    @Id(1000)
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/decorationApp/applyList";
    private XRefreshView xRefreshView;

    /**
     * 1-based page number. It is sent as curPage, decides whether a response replaces or appends
     * rows, and limits the no-data state to the first page.
     */
    private int pageNo = 1;
    /**
     * Records from every page loaded since the last refresh; rows are always rebuilt from this
     * whole list.
     */
    private ArrayList<RenovationRecodeBean> data_list = new ArrayList<>();
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new
            XRefreshView.XRefreshViewListener() {

                @Override
                public void onRefresh() {
                    // Resetting before loading makes onCall take the replace path (updateData)
                    // rather than append.
                    pageNo = 1;
                    loadData();
                }

                @Override
                public void onLoadMore(boolean b) {
                    // Advanced before the request so curPage names the next page; onFalue steps it
                    // back if the request fails.
                    pageNo++;
                    loadData();
                }

                @Override
                public void onRelease(float v) {

                }

                @Override
                public void onHeaderMove(double v, int i) {

                }
            };
    /**
     * Row container that initData empties and refills on every successful load.
     */
    private LinearLayout content;

    public MyRenovationRecodePresenter(IMyRenovationRecodeView iMyRenovationRecodeView, Context mContext,
                                       LinearLayout content) {
        this.content = content;
        this.mContext = mContext;
        this.iMyRenovationRecodeView = iMyRenovationRecodeView;
    }

    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int i) {
        // Only an empty first page reports no data; on later pages the rows already shown stay as
        // they are.
        if (pageNo == 1) {
            iMyRenovationRecodeView.is_no_data(null);
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // With auto load off, further pages are fetched only by an explicit pull-up.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // For example, after a refresh and two pull-ups pageNo is 3 and the body carries curPage
        // "3".
        parameter.addBodyParameter("curPage", pageNo + "");
        //发起请求
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            String json_str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(json_str)) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type so Gson builds RenovationRecodeBean
                // items rather than maps.
                ArrayList<RenovationRecodeBean> list = gson.fromJson(json_str, new TypeToken<ArrayList<RenovationRecodeBean>>(){}.getType());
                if (list != null) {
                    // A non-null but empty list on page 2 appends nothing, yet the rows are still
                    // rebuilt from data_list.
                    if (pageNo == 1) {
                        updateData(list);
                    } else {
                        loadMoreData(list);
                    }
                }else {
                    if(pageNo == 1) {
                        iMyRenovationRecodeView.is_no_data(null);
                    }
                }
            }
        }
    }

    @Override
    public void onFalue(int key, ErrorBean bean) {
        super.onFalue(key, bean);
        // A failed load-more gives back the page it advanced to, so the next pull-up asks for it again.
        if (pageNo > 1)
            pageNo--;
        // A null bean or error code 5 shows no message; any other failure passes its message to
        // the view.
        if(bean != null && bean.getErrorCode() != 5)
            iMyRenovationRecodeView.showErroeMsg(bean.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyRenovationRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both stop calls run after every request, so whichever gesture started it, its indicator
        // ends.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyRenovationRecodeView.onRequestEnd();
    }

    private void updateData(ArrayList<RenovationRecodeBean> list){
        // Clearing first keeps a refresh from showing records left over from earlier pages.
        data_list.clear();
        if(list != null && list.size() > 0)
            data_list.addAll(list);
        initData(data_list);
    }

    private void loadMoreData(ArrayList<RenovationRecodeBean> list){
        data_list.addAll(list);
        initData(data_list);
    }

    /**
     * Every call empties content and inflates one row per record, so each pull-up redraws all
     * loaded records. The list is also handed to is_no_data, which is how an empty first page
     * reaches the view.
     */
    private void initData(ArrayList<RenovationRecodeBean> list){
        content.removeAllViews();
        iMyRenovationRecodeView.is_no_data(list);
        for(int j = 0; j < list.size(); j++){
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_renovation_recode,null);
            TextView tv_status = convertView.findViewById(R.id.tv_status);
            TextView tv_code = convertView.findViewById(R.id.tv_code);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_start_time = convertView.findViewById(R.id.tv_start_time);
            TextView tv_end_time = convertView.findViewById(R.id.tv_end_time);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            TextView tv_company_name = convertView.findViewById(R.id.tv_company_name);
            LinearLayout ll_end_time = convertView.findViewById(R.id.ll_end_time);
            // Final so the click listener below captures this row's own record.
            final RenovationRecodeBean bean = list.get(j);
            // The location text joins community, building and house names with no separator.
            tv_code.setText(bean.getCommunityName()+bean.getBuildingName()+bean.getHouseName());
            tv_name.setText(bean.getApplyName());
            tv_start_time.setText(bean.getApplyTime());
            // The audit time line appears only when auditTime is non-empty; otherwise it is
            // explicitly set GONE.
            if(!StringUtil.isEmpty(bean.getAuditTime())) {
                ll_end_time.setVisibility(View.VISIBLE);
                tv_end_time.setText(bean.getAuditTime());
            }else {
                ll_end_time.setVisibility(View.GONE);
            }
            tv_content.setText(bean.getContentText());
            tv_status.setText(bean.getStatus());
            tv_company_name.setText(bean.getCompanyName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the record id under the extra key "id".
                    Intent intent = new Intent(mContext, MyRenovationRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }
}
