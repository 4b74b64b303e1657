/*
 * Lists the top-level repair categories and lets the user pick one. initPresenterComple builds the
 * presenter, then initView has it set up the pull-to-refresh view and load the list. The presenter
 * hands results back through initRepairItem, showMessage and the request start and end callbacks.
 * Picking a category with children opens RepairItemListActivity; picking a leaf stores it as JSON
 * under "sp_maintainId" in shared preferences and closes this screen.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRepairItemView;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.presenter.RepairItemPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRepairItemPresenter;
import com.velvivia.jx_home.R;

import java.util.List;

/**
* Description: 选择报修类型 RepairItemActivity <br/>
*/
@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_item)
public class RepairItemActivity extends BaseActivity implements IRepairItemView {

    IRepairItemPresenter iRepairItemPresenter;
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

    @Override
    public void initView() {
        tvw_title.setText("选择报修类型");
        // Uses the presenter, so initPresenterComple must already have run.
        iRepairItemPresenter.initXrfreshView(xrefresh);
        iRepairItemPresenter.getRepairItemList();
    }

    @Override
    public void initPresenterComple() {
        iRepairItemPresenter = new RepairItemPresenter(this);
    }

    @Override
    public void initRepairItem(List<RepairItem> repairItem) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The container is cleared before each rebuild, so a refresh replaces the rows instead of
        // appending to them; an empty list leaves it empty.
        ll_repair_item.removeAllViews();
        for (int i = 0; i < repairItem.size(); i++) {
            View view = inflater.inflate(R.layout.repair_item_list, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            final RepairItem bean = repairItem.get(i);
            // The arrow icon is shown only for items that have children.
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
                        // The keys "tittle" and "id" are the ones RepairItemListActivity reads
                        // back.
                        bundle.putString("tittle", bean.getName());
                        bundle.putString("id", bean.getId());
                        getToActivity(RepairItemListActivity.class, bundle);
                    } else {
                        // The chosen leaf is passed on through shared preferences rather than a
                        // result intent, then this activity is closed via ActivityTask.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId",
                                new Gson().toJson(bean));
                        ActivityTask.getInstance().finishActivity(RepairItemActivity.class);
                    }
                }
            });
            ll_repair_item.addView(view);
        }
    }

    @Override
    public void showMessage(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // Without the flag no dialog opens, but onRequestEnd still calls cancelDlg.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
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
}
