/*
 * Loads a resident's visitor applications for a community and renders each one as an inflated row
 * in a LinearLayout supplied by the screen, with a pull-to-refresh XRefreshView that reloads the
 * whole list. initXrfreshView stores the refresh view and the community id, and it must run before
 * any response arrives, since onAfter stops that view's refresh and load-more animations. Requests
 * are tagged 1000 for the record list and 1001 for a new application. onCall parses the JSON body
 * by that id and either rebuilds the rows, reports no data, or hands an applyId to the view for
 * sharing; each row's share button also sends its applyId through shareCode.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitorAuthorizationRecordView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.ApplyBean;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.RecordBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitorAuthorizationRecordPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class VisitorAuthorizationRecordPresenter extends BasePresenterCompl implements IVisitorAuthorizationRecordPresenter {

    /**
     * Path for id 1000, the visitor application list; authoricationRecord and the 1000 branch of
     * onCall use the same number.
     */
    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String get_myVisitorApplyList = "/comm/appInterface/myVisitorApplyList";

    /**
     * Path for id 1001, the same application endpoint the authorization screen posts to.
     */
    @Filter(MJFilter.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String get_entranceQRCode = "/comm/appInterface/visitorEntranceApply";

    private int page_no = 1;
    private int page_size = 10;
    /**
     * Backing list kept by updateData and loadData; initAppointList itself renders whatever list
     * it is handed.
     */
    private ArrayList<RecordBean> data_list = new ArrayList<>();
    private Context context;
    private IVisitorAuthorizationRecordView iVisitorAuthorizationRecordView;
    private XRefreshView xRefreshView;
    /**
     * Set by initXrfreshView and reused on every pull-to-refresh.
     */
    private String communityId;
    /**
     * Container the rows are inflated into; it is emptied on every render.
     */
    private LinearLayout content;
    /**
     * Only pull-to-refresh does work, re-requesting the full list for the stored communityId;
     * load-more is switched off in initXrfreshView, so onLoadMore has nothing to do.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            authoricationRecord(communityId);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    public VisitorAuthorizationRecordPresenter(Context context, IVisitorAuthorizationRecordView iVisitorAuthorizationRecordView, LinearLayout content) {
        this.context = context;
        this.iVisitorAuthorizationRecordView = iVisitorAuthorizationRecordView;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean msg) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iVisitorAuthorizationRecordView.onRequestStart(true);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // A non-empty list replaces every row; an empty list or a JSON null goes to isNoData as
        // is, so the view may receive null. An empty body string does neither and leaves the rows
        // as they were.
        if (responseBean.getId() == 1000) {
            String responses = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(responses)) {
                Gson gson = new Gson();
                ArrayList<RecordBean> bean = gson.fromJson(responses, new TypeToken<ArrayList<RecordBean>>() {
                }.getType());
                if (bean != null && bean.size() > 0) {
                    initAppointList(content, bean);
                } else {
                    iVisitorAuthorizationRecordView.isNoData(bean);
                }
            }
        } else if (responseBean.getId() == 1001) {
            String responses = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(responses)) {
                Gson gson = new Gson();
                ApplyBean bean = gson.fromJson(responses, new TypeToken<ApplyBean>() {
                }.getType());
                // Only applyId is handed on, for the view to share.
                iVisitorAuthorizationRecordView.shareCode(bean.applyId);
            }
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whichever request finished, which requires xRefreshView to
        // have been set by initXrfreshView.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iVisitorAuthorizationRecordView.onRequestEnd();

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Error code 5 additionally switches the view to its no-data state with a null list; every
        // non-null error is also shown as a toast.
        if (errorBean != null && errorBean.getErrorCode() == 5) {
            iVisitorAuthorizationRecordView.isNoData(null);
        }
        if (errorBean != null) {
            ToastUtil.show(context, errorBean.getErrorMessage().toString());
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView, String communityId) {
        // Stored so that onAfter and the refresh listener can reach them later.
        this.xRefreshView = xRefreshView;
        this.communityId = communityId;
        xRefreshView.setPullRefreshEnable(true);//可刷新
        xRefreshView.setPullLoadEnable(false);//不可加载更多
        xRefreshView.setAutoLoadMore(false);//到最后一项不自动加载更多
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);//刷新监听
    }

    @Override
    public void authoricationRecord(String communityId) {
        // Requests the whole list for communityId in one call; the refresh listener calls it again
        // with the stored id.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void get_EntranceQRCode(String communityId, String visitname, String phone, String startTime, String endTime, String door, String mark, String houseId) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("visitorName", visitname);
        parameter.addBodyParameter("visitorPhone", phone);
        parameter.addBodyParameter("startTime", startTime);
        parameter.addBodyParameter("endTime", endTime);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("entranceIds", door.substring(0, door.length() - 1));
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 展示信息
     *
     * @param list
     */
    private void updateData(ArrayList<RecordBean> list) {
        // Replaces the held list; null or empty input leaves it empty, which clears every row.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initAppointList(content, data_list);
    }

    /**
     * 追加展示更多
     *
     * @param list
     */
    private void loadData(ArrayList<RecordBean> list) {
        // Appends to the held list and redraws all rows, not only the new ones; list must not be
        // null.
        data_list.addAll(list);
        initAppointList(content, data_list);
    }

    /**
     * 动态添加数据
     *
     * @param content
     */
    private void initAppointList(LinearLayout content, ArrayList<RecordBean> bean_list) {
        SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_sp_currentHouseId");
        // Earlier rows are removed first so that a refresh does not duplicate entries.
        content.removeAllViews();
        for (int i = 0; i < bean_list.size(); i++) {
            // Each record gets its own inflated row; with a null parent the inflater does not
            // apply the layout parameters of the row's root.
            View v = LayoutInflater.from(this.context).inflate(R.layout.item_authoization_recode, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
            TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
            TextView tv_start_time = (TextView) v.findViewById(R.id.tv_start_time);
            final Button btn_share = (Button) v.findViewById(R.id.btn_share);
            // Both are final so the click listener below captures this row's own record.
            final RecordBean recordBean = bean_list.get(i);
            final ArrayList<RecordBean.visitorEntranceBean> entranceBeans = recordBean.visitorEntranceList;
            if (recordBean != null) {
                tv_name.setText(recordBean.visitorName);
                tv_phone.setText(recordBean.visitorPhone);
                // Shows the validity window, e.g. start "09:00" and end "18:00" give "09:00 -
                // 18:00".
                tv_start_time.setText(recordBean.startTime + " - " + recordBean.endTime);
                String entrances_name = "";
                String entrances_id = "";
                // Each entrance adds its name and its visitorEntranceId, each followed by a comma.
                for (int j = 0; j < entranceBeans.size(); j++) {
                    entrances_name += entranceBeans.get(j).name + ",";
                    entrances_id += entranceBeans.get(j).visitorEntranceId + ",";
                }
                // The trailing comma is stripped; entrances "A" and "B" give "A,B". An application
                // with no entrances shows an empty address.
                tv_address.setText(entrances_name.isEmpty() ? "" : entrances_name.substring(0, entrances_name.length() - 1));
                // The share button's visibility follows DateUtils.isDateBigger comparing the
                // current time with the record's end time: true hides it, false shows it.
                boolean isStop = DateUtils.isDateBigger(DateUtils.getCurrentTime(), recordBean.endTime);
                if (isStop) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                // Sharing reuses the stored applyId of this row and sends no new request.
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iVisitorAuthorizationRecordView.shareCode(recordBean.applyId);
                    }
                });
            }
            // The row is added even when the record is null, leaving its views unfilled.
            content.addView(v);
        }
    }
}
