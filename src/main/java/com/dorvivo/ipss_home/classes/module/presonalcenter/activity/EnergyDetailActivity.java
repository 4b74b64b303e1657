/*
 * Shows the user's energy points with two record tabs, earned (tag "0") and exchanged (tag "1"),
 * filtered by a start and an end date. initPresenterComple loads the total points, hands the
 * refresh view and content layout to the presenter and starts a refresh. initView builds the tabs
 * and passes the current tag to the presenter through init. Selecting a tab or pressing search
 * reloads records for the current tag, and the presenter reports back through showEmptyView,
 * setMonthEnergyVaule and checkRule. A separate running total for the period is kept for each tag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEnergyDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.EnergyRecordBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.EnergyDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEnergyDetailPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_energy_detail)
public class EnergyDetailActivity extends BaseActivity implements IEnergyDetailView {
    @Id(R.id.select_tag_views)
    private SelectTagView select_tag_view;
    @Id(R.id.ig_back)
    @Click
    private ImageView ig_back;//返回键
    @Id(R.id.tv_Integral_rule)
    @Click
    private TextView tv_Integral_rule;//积分规则
    @Id(R.id.start_time)
    private TextView start_time;//开始时间
    @Id(R.id.end_time)
    private TextView end_time;//结束时间
    @Id(R.id.ll_start_time)
    @Click
    private LinearLayout ll_start_time;//开始时间
    @Id(R.id.ll_end_time)
    @Click
    private LinearLayout ll_end_time;//结束时间
    @Id(R.id.tv_energy_value)
    private TextView tv_energy_value;//积分值
    @Id(R.id.tv_month_value)
    private TextView tv_month_value;//此期间积分
    @Id(R.id.search)
    @Click
    private Button search;//按钮
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout llContent;
    @Id(R.id.no_data)
    private TextView noData;
    IEnergyDetailPresenter iEnergyDetailPresenter;
    /**
     * Index of the selected tab, 0 for earned and 1 for exchanged. The screen starts on the first
     * tab.
     */
    public int jumpStatePosition = 0; // 默认为0
    private List<String> tab_state_list;
    private List<String> tab_string_list;
    private String starTime = "";
    private String endTime = "";
    /**
     * Tag of the selected tab. initFragementView keeps it in step with jumpStatePosition, and
     * search uses it to choose which record request to make.
     */
    private String tag = "0";//主要判断选择是那个tab页
    /**
     * Running totals for the period, one per tab. setMonthEnergyVaule resets each one on page 0
     * and adds to it on later pages.
     */
    private Double getEnergyValue = 0.0;
    private Double consumptionEnergyValue = 0.0;

    @Override
    public void initPresenterComple() {
        iEnergyDetailPresenter = new EnergyDetailPresenter(this, this);
        iEnergyDetailPresenter.getEnergyValue();
        // starTime and endTime are still empty at this point. A range reaches the presenter only
        // later, when search calls setTime.
        iEnergyDetailPresenter.initXrfreshView(this,xrefresh,llContent,starTime,endTime);
        xrefresh.startRefresh();
    }


    @Override
    public void initView() {
        tab_state_list = new ArrayList<String>() {
            {
                add("0");
                add("1");
            }
        };
        tab_string_list = new ArrayList<String>() {
            {
                add("获得记录");
                add("兑换记录");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);//设置显示文字
        select_tag_view.setShowTab(jumpStatePosition);
        // Sends the initial tag to the presenter, so iEnergyDetailPresenter must already have been
        // created in initPresenterComple.
        initFragementView();
    }

    //根据状态来切换不同的内容
    private void initFragementView() {
        //判断下一个发送的数据
        if (jumpStatePosition == 0) {
            // Tab 0 maps to tag "0" and tab 1 to tag "1". Any other position leaves both tag and
            // the presenter unchanged.
            tag = "0";
            iEnergyDetailPresenter.init(tag);
        } else if (jumpStatePosition == 1) {
            tag = "1";
            iEnergyDetailPresenter.init(tag);
        }
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.ll_start_time://开始时间
                // The picker writes the chosen date into the start_time text, which search reads
                // back later.
                TimeSelectUtils timeSelectUtils = TimeSelectUtils.newInstance();
                timeSelectUtils.showCustomTimePicker(this, start_time);
                break;
            case R.id.ll_end_time://结束时间
                TimeSelectUtils timeSelectUtils1 = TimeSelectUtils.newInstance();
                timeSelectUtils1.showCustomTimePicker(this, end_time);
                break;
            case R.id.ig_back://返回键
                finish();
                break;
            case R.id.tv_Integral_rule://积分规则
                iEnergyDetailPresenter.getIntergralRule();
                break;
            case R.id.search://搜索
                // Search stores the picked range in the fields and in the presenter, then requests
                // the record list for the current tag with that range.
                starTime = start_time.getText().toString().trim();
                endTime = end_time.getText().toString().trim();
                iEnergyDetailPresenter.setTime(starTime,endTime);
                if (tag.equals("0")) {
                    iEnergyDetailPresenter.getRecord(0,10,starTime,endTime);
                } else if (tag.equals("1")) {
                    iEnergyDetailPresenter.getConsumeRecord(0,10,starTime,endTime);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<EnergyRecordBean.EnergyRecordList> energyRecordLists) {
        // A null or empty list replaces the content with the no-data text.
        if (energyRecordLists == null || energyRecordLists.size() <= 0) {
            llContent.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            llContent.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnergyVaule(UserEnergyValueBean userEnergyValueBean) {
        tv_energy_value.setText(userEnergyValueBean.point);

    }

    @Override
    public void setMonthEnergyVaule(String energyVaule,String tag,int page) {
        // Empty values are ignored, leaving the shown total as it was. Page 0 replaces the tag's
        // total and later pages add to it. For example, with tag "0", page 0 with "30" gives 30.0,
        // then page 1 with "12.5" gives 42.5, shown as 此期间总获得42.5积分.
        if (!StringUtil.isEmpty(energyVaule)) {
            if (tag.equals("0")) {
                if (page > 0) {
                    getEnergyValue = Double.valueOf(energyVaule) + getEnergyValue;
                } else {
                    getEnergyValue = Double.valueOf(energyVaule);
                }
                tv_month_value.setText("此期间总获得" + getEnergyValue + "积分");
            } else if (tag.equals("1")) {
                if (page > 0) {
                    consumptionEnergyValue = Double.valueOf(energyVaule) + consumptionEnergyValue;
                } else {
                    consumptionEnergyValue = Double.valueOf(energyVaule);
                }
                tv_month_value.setText("此期间总兑换" + consumptionEnergyValue + "积分");
            }
        }
    }

    @Override
    public void checkRule(AppInterfaceBean appInterfaceBean) {
        // Opens the rule page in H5Activity using the returned title and document URL.
        Bundle bundle = new Bundle();
        bundle.putString("titleName",appInterfaceBean.title);
        bundle.putString("url",appInterfaceBean.docUrl);
        getToActivity(H5Activity.class, bundle);
    }

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {

        @Override
        public void onTabSelect(int i) {
            // Updates the position and tag, then restarts the refresh so the list reloads for the
            // newly chosen tab.
            jumpStatePosition = i;
            initFragementView();
            xrefresh.startRefresh();
        }
    };

}
