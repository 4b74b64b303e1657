/*
 * Lists the user's temporary parking-space requests and lets each one be cancelled, edited or
 * submitted. getTemporaryParkList fetches the list (id 1000) and createProListView draws one row
 * per request into the given LinearLayout. The status of each row decides which buttons it shows.
 * Cancel (1001) and submit (1002) replies show a message and fetch the list again, so the rows
 * always match the server after a change. onBefore and onAfter bracket every request with the
 * view's loading state, and onAfter also stops the refresh view, so initXrfreshView must run
 * before the first request finishes.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ITemporaryParkListView;
import com.dorvivo.ipss_home.classes.module.main.bean.TemporaryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ITemporaryParkListPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TemporaryParkListPresenter extends BasePresenterCompl implements ITemporaryParkListPresenter{

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String carparkapplyappList="/carParkApplyApp/myApply";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String cancelapply="/carParkApplyApp/cancelApply";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String carparkapplyapp="/carParkApplyApp/apply";

    public ITemporaryParkListView mITemporaryParkListView;

    public Context mContext;

    /**
     * Created once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;

    private LinearLayout content;

    XRefreshView xRefreshView;

    /**
     * Records the submit type of the latest subMitTemporary call.
     */
    public String submitType;

    Context context;

    public TemporaryParkListPresenter(Context ctx,ITemporaryParkListView iTemporaryParkListView,LinearLayout content) {
        this.mContext = ctx;
        inflater = LayoutInflater.from(mContext);
        this.mITemporaryParkListView = iTemporaryParkListView;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView1) {
        // The refresh view is kept so that onAfter can stop its spinner; before this call that
        // field is null.
        xRefreshView = xRefreshView1;
        xRefreshView1.setPullRefreshEnable(true);
        xRefreshView1.setPullLoadEnable(false);
        xRefreshView1.setAutoLoadMore(false);
        // Auto-refresh is off, so the list loads only through an explicit getTemporaryParkList
        // call or a pull-down.
        xRefreshView1.setAutoRefresh(false);
        xRefreshView1.setXRefreshViewListener(xRefreshViewListener);
    }

    // 获取临时预约车位列表
    @Override
    public void getTemporaryParkList() {
        // Sends only the added headers, with no body parameters.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    // 取消临时预约车位
    @Override
    public void displayTemporaryPark(String Id) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The request is identified by its id alone.
        parameter.addBodyParameter("id",Id);
        OKHttpImple.getInstance().execute(parameter);
    }

    // 提交临时车位
    @Override
    public void subMitTemporary(String Id,String subMitType,String houseId,
                                String contactName,String contactPhone,String carCode,
                                String beginTime,String endTime) {
        // Saved before the request is sent, so the field already holds the new value while the
        // reply is pending.
        submitType=subMitType;
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", Id);
        parameter.addBodyParameter("carCode",carCode);
        parameter.addBodyParameter("submitType", subMitType);
        parameter.addBodyParameter("houseId", houseId);
        // beginTime is sent under the name "startTime"; the other values keep their own names.
        parameter.addBodyParameter("startTime", beginTime);
        parameter.addBodyParameter("endTime", endTime);
        parameter.addBodyParameter("contactName", contactName);
        parameter.addBodyParameter("contactPhone", contactPhone);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        mITemporaryParkListView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs after every request id; only the refresh spinner is stopped, since load-more is
        // never enabled.
        xRefreshView.stopRefresh();
        mITemporaryParkListView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        if (result.getId()==1000){
            // toString is used instead of a cast, so a non-String bean is turned into text before
            // the empty check.
            String bean=result.getBean().toString();
            if (!StringUtil.isEmpty(bean)){
                Type type = new TypeToken<List<TemporaryBean>>() {}.getType();
                // The TypeToken asks for a List, and assigning the result to ArrayList relies on
                // Gson building an ArrayList for that type.
                ArrayList<TemporaryBean> mList = new Gson().fromJson(bean, type);
                createProListView(content, mList);
            }
        }else if (result.getId()==1001){
            // After a successful cancel the list is fetched again, so the cancelled request's new
            // state appears without a manual refresh.
            mITemporaryParkListView.showMessage("取消成功");
            getTemporaryParkList();
        }else if (result.getId()==1002){
            // A submit reply likewise reloads the list, which redraws every row.
            mITemporaryParkListView.showMessage("提交成功");
            getTemporaryParkList();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // The server's message is shown for any id; a failure leaves the rows already drawn
        // unchanged.
        if (errorBean!=null){
            mITemporaryParkListView.showMessage(errorBean.getErrorMessage());
        }
    }


    /**
     * Rebuilds the whole list: it shows the container, removes the old rows, lets the view judge
     * emptiness from mList, then adds one inflated row per non-null entry in list order.
     */
    private void createProListView(LinearLayout content, ArrayList<TemporaryBean> mList) {
        content.setVisibility(View.VISIBLE);
        content.removeAllViews();
        mITemporaryParkListView.showEmptyView(mList);
        for (int j = 0; j < mList.size(); j++) {
            final TemporaryBean temporaryBean = mList.get(j);
            // Null entries in the reply are skipped without drawing a row.
            if(temporaryBean!=null){
                View convertView = inflater.inflate(R.layout.list_temporary_item, null);
                TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                TextView car_number = (TextView) convertView.findViewById(R.id.car_number);
                TextView temporary_time = (TextView) convertView.findViewById(R.id.temporary_time);
                TextView temporary_end_time = (TextView) convertView.findViewById(R.id.temporary_end_time);
                Button btn_display = (Button) convertView.findViewById(R.id.btn_display);
                Button btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
                Button btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
                // The raw status is shown first; the switch below replaces it for "0" to "3", so
                // any other value keeps its raw text and the layout's button visibility.
                tv_status.setText(""+temporaryBean.auditStatus);
                car_number.setText(temporaryBean.carCode);
                temporary_time.setText(temporaryBean.startTime);
                temporary_end_time.setText(temporaryBean.endTime);

                // Buttons by status: draft shows edit and submit; pending shows cancel and edit;
                // approved shows cancel only; rejected shows edit only.
                switch (temporaryBean.auditStatus){
                    case "0"://草稿
                        tv_status.setText("草稿");
                        btn_display.setVisibility(View.GONE);
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        break;
                    case "1"://待审核
                        tv_status.setText("待审核");
                        btn_display.setVisibility(View.VISIBLE);
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                        break;
                    case "2"://审核通过
                        tv_status.setText("审核通过");
                        btn_display.setVisibility(View.VISIBLE);
                        btn_edit.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        break;
                    case "3"://审核不通过后只能编辑
                        tv_status.setText("审核不通过");
                        btn_display.setVisibility(View.GONE);
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                        break;
                }
                // The cancel button only asks the view for confirmation, passing "0"; the submit
                // button passes "1", so the view can tell the two confirmations apart.
                btn_display.setOnClickListener(new View.OnClickListener() {//取消临停预约
                    @Override

                    public void onClick(View view) {
                        mITemporaryParkListView.show("确定取消该预约吗？",temporaryBean,"0");

                    }
                });

                btn_edit.setOnClickListener(new View.OnClickListener() {//编辑临停预约
                    @Override
                    public void onClick(View view) {
                        // Editing hands the whole bean to the view, which opens the editing screen
                        // itself.
                        mITemporaryParkListView.gotoActivity(temporaryBean);
                    }
                });

                btn_submit.setOnClickListener(new View.OnClickListener() {//提交临停车位预约
                    @Override
                    public void onClick(View view) {
                        mITemporaryParkListView.show("确定提交该预约吗？",temporaryBean,"1");

                    }
                });
                // Each row is added as soon as it is built, so the rows follow the order of the
                // server's list.
                content.addView(convertView);
            }

        }

    }

    //刷新监听
    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh sends the same list request as the initial load.
            getTemporaryParkList();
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

}
