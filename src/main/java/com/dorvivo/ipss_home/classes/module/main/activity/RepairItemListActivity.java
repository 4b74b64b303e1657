/*
 * Shows the second level of repair categories under the parent whose id and name arrive as the
 * "id" and "tittle" extras. Unlike RepairItemActivity, the title, presenter and first load are all
 * handled in initPresenterComple, and initView only hands the refresh view to the presenter. Rows
 * are built the same way as in RepairItemActivity. A parent opens RepairItemThirdActivity with its
 * own id and name, and a leaf is saved as JSON under "sp_maintainId" in shared preferences before
 * both picker screens are closed.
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
* Description: 报修二级类型列表 RepairItemListActivity <br/>
*/
@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_item)
public class RepairItemListActivity extends BaseActivity implements IRepairItemListView {

    IRepairItemListPresenter iRepairItemListPresenter;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.ll_repair_item)
    private LinearLayout ll_repair_item;
    /**
     * 返回按钮
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    /**
     * 标题
     */
    @Id(R.id.id_title)
    private TextView tvw_title;
    /**
     * Defaults used when the activity starts without extras; a bundle that lacks one of the keys
     * gives null instead.
     */
    private String id = "";
    private String tittle = "";

    @Override
    public void initView() {
        // Relies on the presenter created in initPresenterComple.
        iRepairItemListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            tittle = bundle.getString("tittle");
        }
        // Set before the request, so the header shows the parent name while loading.
        tvw_title.setText(tittle);
        iRepairItemListPresenter = new RepairItemListPresenter(this);
        // Fetches only the children of the given parent id.
        iRepairItemListPresenter.getRepairItemList(id);
    }

    @Override
    public void initRepairItem(List<RepairItem> repairItem) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Cleared before each rebuild, so a refresh replaces the rows; an empty list leaves the
        // container empty.
        ll_repair_item.removeAllViews();
        for (int i = 0; i < repairItem.size(); i++) {
            View view = inflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            final RepairItem bean = repairItem.get(i);
            if (bean.isParent()) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            tv_name.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isParent()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        bundle.putString("tittle", bean.getName());
                        // Passes the same "id" and "tittle" keys one level further down.
                        getToActivity(RepairItemThirdActivity.class, bundle);
                    } else {
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId",
                                new Gson().toJson(bean));
                        // Finishing both RepairItemActivity and this activity closes the whole
                        // two-level selection once a leaf is chosen.
                        ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                        ActivityTask.getInstance().finishActivity(RepairItemListActivity.class);
                    }
                }
            });
            ll_repair_item.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog is shown only when requested, but onRequestEnd cancels it either way.
        if(isShowDialog){
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

}
