/*
 * Loads visitor applications one page at a time with a POST request and renders each as a
 * clickable row in the LinearLayout passed to the constructor. Pull-to-refresh requests page 1 and
 * load-more the next page. onCall parses the reply as a JSON array, replacing the rows on page 1
 * and appending them on later pages, while onFalue steps the page back. onBefore and onAfter mark
 * the request start and end on the view and stop the XRefreshView animations. Tapping a row opens
 * AuditVisitActivity with that record.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class VisitRecodePresenter extends BasePresenterCompl implements IVisitRecodePresenter {
    private IVisitRecodeView iVisitRecodeView;
    private LinearLayout content;
    private Context context;
    /**
     * Request id 1000 links this path to getParameter(1000, this) and to the id check in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_list = "/comm/visitorApply/app/list";
    /**
     * One-based page counter, set by getVisitRecode. onCall reads it to choose between replacing
     * and appending rows.
     */
    private int page_no = 1;
    /**
     * Sent as pageSize, so each page asks for up to 10 records.
     */
    private int page_size = 10;
    /**
     * Records from every page loaded so far. Each render rebuilds the layout from this list.
     */
    private ArrayList<VisitRecodeBean> data_list = new ArrayList<>();
    private XRefreshView xRefreshView;

    public VisitRecodePresenter(IVisitRecodeView presenterView, Context cont, LinearLayout con) {
        this.iVisitRecodeView = presenterView;
        this.content = con;
        this.context = cont;

    }

    @Override
    public void showErrorMsg(int code, ErrorBean erree) {
        iVisitRecodeView.showMessage(erree.getErrorMessage());
    }

    @Override
    public void showEmptyView(int code) {

    }

    /**
     * Call this before the first request finishes, because onAfter uses xRefreshView without a
     * null check. Auto load-more is off, so only a pull-up requests the next page.
     */
    @Override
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
            page_no = 1;
            getVisitRecode(page_no);
        }

        @Override
        public void onLoadMore(boolean b) {
            // The counter moves forward before the request is sent, and onFalue steps it back on
            // failure. For example, a failed load from page 1 to 2 returns the counter to 1, so
            // the next pull-up asks for page 2 again.
            page_no++;
            getVisitRecode(page_no);
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    @Override
    public void getVisitRecode(int page_no) {
        // Storing the argument means a direct call also decides whether onCall replaces or
        // appends. Calling with 1, for example, makes the next reply replace every row.
        this.page_no = page_no;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("pageNo", page_no + "");
        parameter.addBodyParameter("pageSize", page_size + "");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> resp) {
        super.onCall(resp);
        if (resp.getId() == 1000) {
            String str = (String) resp.getBean();
            // An empty body changes neither the list nor page_no.
            if (!StringUtil.isEmpty(str)) {
                Gson gson = new Gson();
                // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
                ArrayList<VisitRecodeBean> list = gson.fromJson(str,
                        new TypeToken<ArrayList<VisitRecodeBean>>() {
                        }.getType());
                if (list != null) {
                    if (page_no == 1) {
                        updateData(list);
                    } else {
                        loadData(list);
                    }
                }
            }
        }
    }

    @Override
    public void onFalue(int method, ErrorBean err) {
        super.onFalue(method, err);
        // Any failure steps back a page that was advanced. A failure on page 1 leaves the counter
        // at 1.
        if (page_no > 1) {
            page_no--;
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iVisitRecodeView.onRequestStart(true);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whichever one started the request, so neither spinner is
        // left running.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iVisitRecodeView.onRequestEnd();
    }

    /**
     * 更新数据
     *
     * @param list
     */
    private void updateData(ArrayList<VisitRecodeBean> list) {
        // Clearing first stops a refresh from duplicating rows. An empty reply renders an empty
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
    private void loadData(ArrayList<VisitRecodeBean> list) {
        // Rows are appended without checking for duplicates, so records that repeat across pages
        // show up twice.
        data_list.addAll(list);
        initAppointList(content, data_list);
    }

    private void initAppointList(LinearLayout layout, ArrayList<VisitRecodeBean> data_list) {
        // Every render removes and re-inflates all rows, so the work grows with the total number
        // of records loaded.
        layout.removeAllViews();
        iVisitRecodeView.isNoData(data_list);
        for (int i = 0; i < data_list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_visit_recode, null);
            TextView tv_room = convertView.findViewById(R.id.tv_room);
            TextView tv_vivitor = convertView.findViewById(R.id.tv_vivitor);
            TextView status = convertView.findViewById(R.id.status);
            TextView tv_phone = convertView.findViewById(R.id.tv_phone);
            TextView tv_start_time = convertView.findViewById(R.id.tv_start_time);
            TextView tv_end_time = convertView.findViewById(R.id.tv_end_time);
            TextView tv_car_code = convertView.findViewById(R.id.tv_car_code);
            TextView car_code = convertView.findViewById(R.id.car_code);
            // The bean is final so the click listener below can hold on to the record for this
            // row.
            final VisitRecodeBean bean = data_list.get(i);
            // Community, building and house names are joined with no separator. A null part
            // appears as the text null.
            tv_room.setText(bean.getCommunityName() + bean.getBuildingName() + bean.getHouseName());
            tv_vivitor.setText(bean.getVisitorName());

            tv_phone.setText(bean.getVisitorPhone());
            tv_start_time.setText(bean.getStartTime());
            tv_end_time.setText(bean.getEndTime());
            // The car-code value and its label are shown or hidden together, depending on whether
            // a car code is present.
            if (!StringUtil.isEmpty(bean.getCarCode())) {
                tv_car_code.setVisibility(View.VISIBLE);
                car_code.setVisibility(View.VISIBLE);
                tv_car_code.setText(bean.getCarCode());
            } else {
                tv_car_code.setVisibility(View.GONE);
                car_code.setVisibility(View.GONE);
            }
            // Statuses 0 to 3 each get a label and background, and 2 and 3 share the orange shape.
            // Any other status keeps the text and background from the item layout.
            if ("0".equals(bean.getStatus())) {
                status.setText("申请中");
                status.setBackgroundResource(R.drawable.shape_item_round_corner_blue_min);
            } else if ("1".equals(bean.getStatus())) {
                status.setText("已授权");
                status.setBackgroundResource(R.drawable.shape_item_round_corner_green_min);
            } else if ("2".equals(bean.getStatus())) {
                status.setText("未通过");
                status.setBackgroundResource(R.drawable.shape_item_round_corner_orange_min);
            } else if ("3".equals(bean.getStatus())) {
                status.setText("已注销");
                status.setBackgroundResource(R.drawable.shape_item_round_corner_orange_min);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AuditVisitActivity.class);
                    Bundle bundle = new Bundle();
                    // The record travels to AuditVisitActivity under the key bean, so
                    // VisitRecodeBean must be Serializable.
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            layout.addView(convertView);
        }
    }
}
