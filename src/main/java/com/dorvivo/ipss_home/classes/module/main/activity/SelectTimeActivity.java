/*
 * Lets the user pick a day and then a time slot, and returns both to the caller. initView asks the
 * presenter for the days of community cid. initDate turns each day into a tappable label; a tap
 * remembers that day and asks for its slots with cid and houseId. initTime binds the slots to the
 * list, and picking one packs date, time and slot id into the result and closes the screen. The
 * date field is the only state carried from the first step to the second.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectTimeView;
import com.dorvivo.ipss_home.classes.module.main.adapter.SelectTimeAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.SelectTimePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectTimePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时间: started for result with "cid" and "houseId"; returns "date", "time" and "id".
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_select_time)
public class SelectTimeActivity extends BaseActivity implements ISelectTimeView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    /**
     * 日期
     */
    @Id(R.id.ll_date)
    private LinearLayout ll_date;
    /**
     * 时间段
     */
    @Id(R.id.lv_time)
    private ListView lv_time;

    private ISelectTimePresenter iSelectTimePresenter;
    /**
     * These keep "" only when the Intent has no extras; with extras, a missing key gives null.
     */
    private String cid = "";
    private String houseId = "";
    /**
     * Remains "" until a day label is tapped, and is read when a slot is picked.
     */
    private String date = "";

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cid = bundle.getString("cid");
            houseId = bundle.getString("houseId");
        }
        iSelectTimePresenter = new SelectTimePresenter(this);
    }

    @Override
    public void initView() {
        tvw_title.setText("预约时间");
        iSelectTimePresenter.initXrfreshView(xrefresh);
        iSelectTimePresenter.getSelectDate(cid);
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    public void initDate(List<String> list) {
        // Clearing first keeps a repeated call from stacking a second set of day labels.
        ll_date.removeAllViews();
        if (list == null) {
            // A null list leaves the row empty instead of keeping the old days.
            return;
        }
        for (final String day : list) {
            TextView tv_date = new TextView(this);
            tv_date.setText(day);
            // setPadding takes pixels, so this is 20 px on every side, not scaled for screen
            // density.
            tv_date.setPadding(20, 20, 20, 20);
            tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the request, so the slot picked later is paired with the last
                    // tapped day.
                    date = day;
                    iSelectTimePresenter.getSelectTime(day, cid, houseId);
                }
            });
            ll_date.addView(tv_date);
        }
    }

    @Override
    public void initTime(List<TimeBean> list) {
        // A null list gets an empty adapter, so the list is cleared rather than left showing
        // earlier slots.
        SelectTimeAdapter adapter = new SelectTimeAdapter(this, list == null ? new ArrayList<TimeBean>() : list);
        adapter.setOnItemSelectListener(new SelectTimeAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(String time, String id) {
                Intent intent = new Intent();
                intent.putExtra("date", date);
                intent.putExtra("time", time);
                intent.putExtra("id", id);
                // The result is set before finish so the caller gets RESULT_OK with the date, time
                // and id extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lv_time.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // With false no dialog appears, yet onRequestEnd still cancels unconditionally.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
