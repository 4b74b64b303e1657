/*
 * Shows a full-screen popup in which the user picks one property and then one of its billing
 * months, and hands that pair to a ConfirmListener. The constructor saves the starting house_id
 * and mon twice: once as the live choice and once as the reset values. It then asks the presenter
 * for data, and the presenter answers through update. update rebuilds one row per property and
 * re-selects the row whose id matches house_id. Choosing a row refills the shared month list from
 * that property's comma-separated dates, and the month adapter writes the user's pick back into
 * mon through onSelect.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayForPropertyFilterPopwinView;
import com.dorvivo.ipss_home.classes.module.main.adapter.PayForPropertyFilterMonthAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayForPropertyFilterPopwinPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayForPropertyFilterPopwinPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class PayForPropertyFilterPopwin extends PopupWindow implements IPayForPropertyFilterPopwinView {
    private Context context;
    private IPayForPropertyFilterPopwinPresenter mPresenter;
   //控件
    private LinearLayout llt_all, llt_house;
    private Button btn_reset, btn_confirm;
    private GridView gvw_list;
    private PayForPropertyFilterMonthAdapter adapter;

    private List<View> houseView;
    private List<HouseMonPaymentListBean> house_filter_list;//过滤项目数据集合

    /**
     * Filled in place by initMon; the adapter was built with this same list object, so it must be
     * cleared and refilled rather than replaced.
     */
    private List<String> mon_list;//选中项目对应的月份
    private String house_id;//选中项目的id
    private String mon = "";//选中月份
    /**
     * reset_mon and reset_house_id hold the constructor arguments and are only read by the reset
     * button.
     */
    private String reset_mon = "";//上次选中月份
    private String reset_house_id;//上次选中项目的id

    private ConfirmListener confirmListener;
    private ResetListener resetListener;

    public PayForPropertyFilterPopwin(Context context, String house_id, String mon) {
        this.context = context;
        this.mon = mon;
        this.house_id = house_id;
        this.reset_mon = mon;
        this.reset_house_id = house_id;
        mPresenter = new PayForPropertyFilterPopwinPresenter(this);
        // init must run before loadData, because a reply from the presenter reaches update, which
        // needs llt_house, mon_list and the adapter to exist already.
        init();
        mPresenter.loadData();
    }

    private void init() {
        View filter_view = LayoutInflater.from(context).inflate(R.layout.popwin_pay_for_property_filter, null);
        this.setContentView(filter_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The dim backdrop fills the whole screen. A PopupWindow also needs a background drawable
        // before outside touches can reach it.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        llt_all = (LinearLayout) filter_view.findViewById(R.id.llt_all);
        llt_house = (LinearLayout) filter_view.findViewById(R.id.llt_house);
        gvw_list = (GridView) filter_view.findViewById(R.id.gvw_list);
        btn_reset = (Button) filter_view.findViewById(R.id.btn_reset);
        btn_confirm = (Button) filter_view.findViewById(R.id.btn_confirm);
        TextView view = (TextView) filter_view.findViewById(R.id.tvw_house_name);
         View view_line = filter_view.findViewById(R.id.view_line);


        initEvent();
        initData();
    }

    private void initEvent() {
        llt_all.setOnClickListener(llt_all_onClick);
        btn_confirm.setOnClickListener(btn_confirm_onClick);
        btn_reset.setOnClickListener(btn_reset_onClick);
    }

    private void initData() {
        house_filter_list = new ArrayList<>();
        mon_list = new ArrayList<>();
        // The adapter is given the starting month, so a month chosen earlier can be shown as
        // picked before the user taps anything.
        adapter = new PayForPropertyFilterMonthAdapter(context, mon_list, mon);
        gvw_list.setAdapter(adapter);
        adapter.setOnItemSelectListener(onItemSelectListener);
    }

    private PayForPropertyFilterMonthAdapter.OnItemSelectListener onItemSelectListener = new PayForPropertyFilterMonthAdapter.OnItemSelectListener() {
        @Override
        public void onSelect(String month) {
            // Only the month changes here; house_id keeps the row that was selected last.
            mon = month;
        }
    };

    /**
     * 重置键
     */
    private View.OnClickListener btn_reset_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the constructor values and reloads. The update that follows rebuilds the
            // rows and re-selects reset_house_id.
            mon = reset_mon;
            house_id = reset_house_id;
            mPresenter.loadData();
        }
    };

    /**
     * 确定
     */
    private View.OnClickListener btn_confirm_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the current pair and then closes. mon is "" if a property row was tapped and
            // no month was picked after it.
            confirmListener.confirm(house_id, mon);
            dismiss();
        }
    };

    /**
     * 关闭popwin
     */
    private View.OnClickListener llt_all_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the popup without calling confirmListener, so the choice is not reported.
            dismiss();
        }
    };

    private void initHouseView() {
        // Clearing first stops rows from being added twice when update runs again, for example
        // after reset.
        llt_house.removeAllViews();
        houseView = new ArrayList<>();
        //循环地产类别，添加到页面
        for (HouseMonPaymentListBean bean : house_filter_list) {
            View view = LayoutInflater.from(context).inflate(R.layout.popwin_pay_for_property_filter_list_item, null);
            LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            tvw_content.setText(bean.houseName);

            llt_bg.setOnClickListener(llt_bg_onClick);

            llt_house.addView(view);
            houseView.add(view);
            // The tags carry each row's root view, dates and id, so one shared click listener can
            // tell which property was tapped. They must be set before initHouse below reads them.
            llt_bg.setTag(R.id.id_first, view);//页面
            llt_bg.setTag(R.id.id_third, bean.accountingDates);//月份,
            llt_bg.setTag(R.id.id_second, bean.id);//项目id

            // bean.id must be non-null. If house_id matches no row, nothing is selected and the
            // month grid keeps its old contents.
            if (bean.id.equals(house_id)) {
                initHouse(llt_bg);
            }
        }
    }

    /**
     * 地产类别
     */
    private View.OnClickListener llt_bg_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The month is cleared because the newly tapped property has its own set of months.
            mon = "";
            initHouse(view);
        }
    };


    /**
     * Clears the highlight from every row, highlights the tapped one, and takes its id and dates.
     * The local mon shadows the field, so the selected month is not changed here.
     */
    private void initHouse(View v) {
        initUnSelect(houseView);
        View view = (View) v.getTag(R.id.id_first);
        initSelect(view);
        house_id = (String) v.getTag(R.id.id_second);
        String mon = (String) v.getTag(R.id.id_third);
        initMon(mon);
    }


    private void initMon(String date) {
        // Duplicates are dropped and order is kept: "a,b,a" becomes [a, b]. An empty string gives
        // one empty entry, and date must not be null.
        String[] months = date.split(",");
        mon_list.clear();
        for (String month : months) {
            if (!mon_list.contains(month)) {
                mon_list.add(month);
            }
        }
        // Setting the adapter again, along with notifyDataSetChanged, makes the grid redraw from
        // the refilled list.
        gvw_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 恢复未选中状态
     *
     * @param view_list
     */
    private void initUnSelect(List<View> view_list) {
        for (View view : view_list) {
            LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
            llt_bg.setBackgroundResource(R.drawable.shape_item_round_corner_grey);

            ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
            ivw_select.setVisibility(View.GONE);

            TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
            tvw_content.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 设置选中状态
     *
     * @param view
     */
    private void initSelect(View view) {
        LinearLayout llt_bg = (LinearLayout) view.findViewById(R.id.llt_bg);
        llt_bg.setBackgroundResource(R.drawable.layerlist_circle_rectangle_bg_blue);

        ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
        ivw_select.setVisibility(View.VISIBLE);

        TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
        tvw_content.setTextColor(Color.parseColor("#008dd2"));
    }


    /**
     * 绑定数据
     *
     * @param house_filter_list
     */
    @Override
    public void update(List<HouseMonPaymentListBean> house_filter_list) {
        // Replaces the list with the presenter's result and rebuilds the property rows from it.
        this.house_filter_list = house_filter_list;
        initHouseView();
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog is shown only when asked for, but onRequestEnd cancels it in every case.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(context, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(context);
    }

    @Override
    public void showErrmsg(String err) {
        ToastUtil.show(context,err);
    }


    public interface ConfirmListener {
        void confirm(String house_id, String mon);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ResetListener {
        void reset();
    }

    public void setResetListener(ResetListener listener) {
        resetListener = listener;
    }
}
