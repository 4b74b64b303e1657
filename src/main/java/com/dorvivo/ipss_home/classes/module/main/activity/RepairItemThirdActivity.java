/*
 * Last level of the repair type picker. initPresenterComple reads the parent id and title, creates
 * the presenter and requests the items for that level. initView then gives the refresh view to the
 * same presenter. initRepairItem draws one row per item. Choosing a row saves the item as JSON in
 * shared preferences and closes all three picker screens at once.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemListView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.RepairItemListPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemListPresenter;
import com.velvivia.jx_home.R;

import java.util.List;

/**
 * Description: 报修三级类型列表. Started from RepairItemListActivity with "id" and "tittle".
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_item)
public class RepairItemThirdActivity extends BaseActivity implements IRepairItemListView {

    /**
     * Created in initPresenterComple and used in initView, so initPresenterComple must run first.
     */
    IRepairItemListPresenter iRepairItemListPresenter;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.ll_repair_item)
    private LinearLayout ll_repair_item;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    /**
     * Parent id for the request. It stays "" when the intent has no extras, and becomes null when
     * the extras lack "id", because Bundle.getString returns null for a missing key.
     */
    private String id = "";

    @Override
    public void initView() {
        iRepairItemListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            tvw_title.setText(bundle.getString("tittle"));
        }
        iRepairItemListPresenter = new RepairItemListPresenter(this);
        iRepairItemListPresenter.getRepairItemList(id);
    }

    @Override
    public void initRepairItem(List<RepairItem> repairItem) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Earlier rows are removed first, so a refresh redraws the list instead of appending to
        // it.
        ll_repair_item.removeAllViews();
        for (int i = 0; i < repairItem.size(); i++) {
            View view = inflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // The arrow is hidden because rows at this level open no further list.
            view.findViewById(R.id.more).setVisibility(View.GONE);
            // Final so the click listener below can reach this row's item.
            final RepairItem bean = repairItem.get(i);
            tv_name.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last level: stored under the key ApplyRepairActivity reads, then all
                    // three picker levels close.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId",
                            new Gson().toJson(bean));
                    // Closes the first and second levels as well as this one, so one tap returns
                    // the user to whatever screen lies beneath the picker.
                    ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                    ActivityTask.getInstance().finishActivity(RepairItemListActivity.class);
                    ActivityTask.getInstance().finishActivity(RepairItemThirdActivity.class);
                }
            });
            ll_repair_item.addView(view);
        }
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    public void showMessage(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog is shown only when the flag is true; onRequestEnd cancels it without checking
        // the flag.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
