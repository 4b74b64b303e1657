/*
 * Drives an energy-value detail screen. It asks the server for the user's energy total, a paged
 * list of earned or spent records, and a points rule document. Parsed answers go to the
 * IEnergyDetailView, and the record rows are drawn straight into a LinearLayout. init(tag) and
 * initXrfreshView must both run before the first pull, because the refresh listener reads tag and
 * onAfter uses xRefreshView. The fields page, tag, starTime, endTime and energyRecordList are
 * shared by the listener, the request methods and onCall.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.XRefreshViewListener;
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
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEnergyDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.EnergyRecordBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.EnergyRecordBean.EnergyRecordList;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEnergyDetailPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class EnergyDetailPresenter extends BasePresenterCompl implements IEnergyDetailPresenter {
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_userPoint = "/point/userPoint";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_record = "/point/getRecord";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_consumeRecord = "/point/consumeRecord";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String get_appInterface = "/comm/appInterface/doc";

    private IEnergyDetailView iEnergyDetailView;
    private Context context;
    private LayoutInflater inflater;
    private XRefreshView xRefreshView;
    private LinearLayout content;
    /**
     * Zero-based page index. onCall reads this field when the answer arrives, not the page that
     * was sent, so 0 means replace the list and any other value means append to it.
     */
    private int page = 0;
    /**
     * True from a load-more until its answer, so that only a failed load-more lowers page again;
     * a search asks for page 0 and leaves page as it is.
     */
    private boolean loadingMore;
    private int pageSize = 10;
    /**
     * Every record shown so far. After a page-0 answer it is the response's own list, and later
     * pages are added to that same list.
     */
    private ArrayList<EnergyRecordList> energyRecordList = new ArrayList<>();
    /**
     * tag picks the record kind: "0" for earned and "1" for spent. With any other value, refresh
     * and load-more send nothing. starTime and endTime are sent with every record request.
     */
    private String tag, starTime, endTime;

    public EnergyDetailPresenter(Context context, IEnergyDetailView iEnergyDetailView) {
        this.context = context;
        this.iEnergyDetailView = iEnergyDetailView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }


    /**
     * 初始化XrefreshView及其他
     *
     * @param context
     * @param xRefreshView
     * @param content
     * @param starTime     开始时间
     * @param endTime      结束时间
     */
    @Override
    public void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content, String starTime, String endTime) {
        // Replaces the context given to the constructor; initEnergyList inflates rows with this
        // one.
        this.context = context;
        this.xRefreshView = xRefreshView;
        this.content = content;
        this.starTime = starTime;
        this.endTime = endTime;
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        // With auto load-more off, onLoadMore runs only when the user pulls up at the end of the
        // list.
        xRefreshView.setAutoLoadMore(false);
        CustomerFooter customerFooter = new CustomerFooter(context);
        customerFooter.show(false);
        customerFooter.setVisibility(View.VISIBLE);
        xRefreshView.setCustomFooterView(customerFooter);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    @Override
    public void init(String tag) {
        this.tag = tag;
    }

    private XRefreshViewListener xRefreshViewListener = new XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Old rows and records are dropped at once, before the answer comes, so a failed
            // refresh leaves the list empty.
            page = 0;
            content.removeAllViews();
            energyRecordList.clear();
            if (tag.equals("0")) {
                getRecord(page, pageSize, starTime, endTime);
            } else if (tag.equals("1")) {
                getConsumeRecord(page, pageSize, starTime, endTime);
            }

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onRelease(float direction) {
        }

        // The page is raised before the request is sent. If the request fails, onFalue lowers it
        // again, so the next load-more asks for that page once more.
        @Override
        public void onLoadMore(boolean isSilence) {
            page++;
            loadingMore = true;
            if (tag.equals("0")) {
                getRecord(page, pageSize, starTime, endTime);
            } else if (tag.equals("1")) {
                getConsumeRecord(page, pageSize, starTime, endTime);
            }
        }
    };


    @Override
    public void getEnergyValue() {
        // Asks only for the energy total, with no paging or time fields. The parsed answer goes to
        // setEnergyVaule.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getRecord(int page_no, int page_size,String starTime,String endTime) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Values are sent as strings. For example, the first load-more after a refresh sends
        // page_no "1" and page_size "10".
        parameter.addBodyParameter("page_no", String.valueOf(page_no));
        parameter.addBodyParameter("page_size", String.valueOf(page_size));
        parameter.addBodyParameter("startTime", starTime);
        parameter.addBodyParameter("endTime", endTime);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getConsumeRecord(int page_no, int page_size,String starTime,String endTime) {
        // Same body as getRecord. Only the request id differs, and with it the endpoint and the
        // onCall branch.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("page_no", String.valueOf(page_no));
        parameter.addBodyParameter("page_size", String.valueOf(page_size));
        parameter.addBodyParameter("startTime", starTime);
        parameter.addBodyParameter("endTime", endTime);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getIntergralRule() {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The fixed channel and label choose which document comes back. The parsed answer reaches
        // the view through checkRule.
        parameter.addBodyParameter("channelCode", "APP_POINT");
        parameter.addBodyParameter("label", "JFGZ");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void setTime(String starTime, String endTime) {
        // Only stores the range. Nothing is requested until the next refresh or load-more, which
        // send these values.
        this.starTime = starTime;
        this.endTime = endTime;
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only record-list requests report a start to the view.
        if (action == 1001 || action == 1002) {
            iEnergyDetailView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        if (action == 1001 || action == 1002) {
            loadingMore = false;
        }
        // Runs for every action, including 1000 and 1003. Both pull indicators stop and
        // onRequestEnd is called, even though onBefore announced only 1001 and 1002.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        iEnergyDetailView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            // The body is cast to a String and parsed with Gson. An empty body or a null parse
            // result is ignored, so the view keeps its old value.
            String e = (String) onCall.getBean();
            if (!StringUtil.isEmpty(e)) {
                Gson gson = new Gson();
                UserEnergyValueBean beanInfo = gson.fromJson(e, new TypeToken<UserEnergyValueBean>() {
                }.getType());
                if (beanInfo != null) {
                    iEnergyDetailView.setEnergyVaule(beanInfo);
                }
            }
        }else if (onCall.getId()==1001){
            String e = (String) onCall.getBean();
            if (!StringUtil.isEmpty(e)) {
                Gson gson = new Gson();
                EnergyRecordBean beanInfo = gson.fromJson(e, new TypeToken<EnergyRecordBean>() {
                }.getType());
                if (beanInfo != null) {
                    iEnergyDetailView.setMonthEnergyVaule(beanInfo.count,tag,page);
                    ArrayList<EnergyRecordList> list = beanInfo.list;
                    if (list!=null){
                        // Example: after a refresh page is 0, so the ten returned records replace
                        // the list. After one load-more page is 1, so they are appended and all
                        // twenty records are drawn again. A null list leaves the rows unchanged,
                        // though the count is still passed to the view.
                        if (page==0){
                            updateRecordDataSet(list);
                        }else{
                            addRecordDataAll(list);
                        }
                    }
                }
            }
        }else if (onCall.getId()==1002){
            // Handled exactly like 1001. The tag, not the request id, decides how initEnergyList
            // labels the rows.
            String e = (String) onCall.getBean();
            if (!StringUtil.isEmpty(e)) {
                Gson gson = new Gson();
                EnergyRecordBean beanInfo = gson.fromJson(e, new TypeToken<EnergyRecordBean>() {
                }.getType());
                if (beanInfo != null) {
                    iEnergyDetailView.setMonthEnergyVaule(beanInfo.count,tag,page);
                    ArrayList<EnergyRecordList> list = beanInfo.list;
                    if (list!=null){
                        if (page==0){
                            updateRecordDataSet(list);
                        }else{
                            addRecordDataAll(list);
                        }
                    }
                }
            }
        }else if (onCall.getId()==1003){
            String e = (String) onCall.getBean();
            if (!StringUtil.isEmpty(e)) {
                Gson gson = new Gson();
                AppInterfaceBean beanInfo = gson.fromJson(e, new TypeToken<AppInterfaceBean>() {
                }.getType());
                if (beanInfo != null) {
                    iEnergyDetailView.checkRule(beanInfo);
                }
            }
        }
    }

    public void updateRecordDataSet(ArrayList<EnergyRecordList> energyRecordList){
        // Keeps a reference to the response's list rather than copying it, then redraws.
        this.energyRecordList=energyRecordList;
        initEnergyList(this.energyRecordList);
    }

    public void addRecordDataAll(ArrayList<EnergyRecordList> energyRecordList){
        // Appends to the kept list and redraws every row, not only the new ones.
        this.energyRecordList.addAll(energyRecordList);
        initEnergyList(this.energyRecordList);
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // The page is lowered only for a failed record request made by a load-more, and never
        // below 0.
        if ((action == 1001 || action == 1002) && loadingMore && page > 0) {
            page--;
        }
        // The error text is shown only when an ErrorBean is given.
        if (errorBean != null) {
            String errorMessage = errorBean.getErrorMessage();
            iEnergyDetailView.showMessage(errorMessage);
        }
    }

    private void initEnergyList(ArrayList<EnergyRecordList> arrayList) {
        // Rebuilds from scratch, inflating one row per record on every call. A list of 30 records
        // inflates 30 rows each time a page arrives.
        content.setVisibility(View.VISIBLE);
        content.removeAllViews();
        //是否显示空布局
        iEnergyDetailView.showEmptyView(arrayList);
        if (arrayList!=null&&arrayList.size()>0){
            for (int i = 0; i <arrayList.size() ; i++) {
                View convertView = LayoutInflater.from(context).inflate(R.layout.list_energy_value_item, null);
                ImageView ig_image = convertView.findViewById(R.id.ig_image);
                TextView tv_pay_type = convertView.findViewById(R.id.tv_pay_type);
                TextView tv_pay_money = convertView.findViewById(R.id.tv_pay_money);
                TextView tv_pay_time = convertView.findViewById(R.id.tv_pay_time);
                Button btn_energy_value = convertView.findViewById(R.id.btn_energy_value);
                EnergyRecordList bean = arrayList.get(i);
                // A null record still adds an inflated row, which keeps its layout's default text.
                if (bean!=null){
                    // Earned rows show the produced date, a plus sign and a money figure formatted
                    // from the points by StringUtil.saveTow. Spent rows show the consumed date, a
                    // minus sign, and the record's amount or "￥ 0.00" when it is empty. For
                    // example, a spent record with point 50 and no amount reads "-50能量值" and "￥
                    // 0.00".
                    if (tag.equals("0")){
                        tv_pay_time.setText("获得时间："+bean.producedDate);
                        btn_energy_value.setText("+"+bean.point+"能量值");
                        tv_pay_money.setText("￥"+StringUtil.saveTow(bean.point));
                    }else if (tag.equals("1")){
                        tv_pay_time.setText("兑换时间："+bean.consumedDate);
                        btn_energy_value.setText("-"+bean.point+"能量值");
                        if (!StringUtil.isEmpty(bean.amount)){
                            tv_pay_money.setText("￥"+bean.amount);
                        }else{
                            tv_pay_money.setText("￥ 0.00");
                        }
                    }
                    // The event text is set for every non-null record, whatever the tag.
                    tv_pay_type.setText(bean.event);
                }
                content.addView(convertView);
            }
        }

    }

}
