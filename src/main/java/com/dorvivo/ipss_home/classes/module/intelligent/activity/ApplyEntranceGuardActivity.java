/*
 * Loads the entrances of the user's current community through the presenter, shows them as cards
 * in two containers, and asks the presenter to open all of them at once. initPresenterComple
 * creates the presenter with both containers and starts the list request. The presenter calls back
 * initvillageList, which sorts the entries by type and builds a comma-joined id string. The apply
 * button sends that string with the community id, and goActivity then switches to
 * OpenEntranceGuardActivity.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ApplyEntranceGuardPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyEntranceGuardPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 智能模块-门禁申请
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_apply_entrance_guard)
public class ApplyEntranceGuardActivity extends BaseActivity implements IApplyEntranceGuardView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.bt_apply)
    private Button bt_apply;
    @Id(R.id.ll_village)
    private LinearLayout ll_village;
    @Id(R.id.ll_floor)
    private LinearLayout ll_floor;

    /**
     * Entries whose type is 0; rebuilt on each initvillageList call.
     */
    private ArrayList<EntranceBean> villageList;//小区门
    /**
     * Entries of every other type.
     */
    private ArrayList<EntranceBean> floorList;//单元门

    IApplyEntranceGuardPresenter applyEntranceGuardPresenter;

    private CommunityBean communityBean;
    /**
     * Ids of the loaded entries, each followed by a comma. It stays empty until a list arrives,
     * which keeps the apply button inert.
     */
    private String entranceIds = "";

    @Override
    public void initPresenterComple() {
        applyEntranceGuardPresenter = new ApplyEntranceGuardPresenter(ApplyEntranceGuardActivity.this, this, ll_village, ll_floor);

        // Kept so the apply request sends the same community id used to load the list.
        communityBean = loadCommunityInfo();
        applyEntranceGuardPresenter.get_EntranceList(communityBean.getId());
    }

    @Override
    public void initView() {

        tvw_title.setText("门禁申请");
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.bt_apply:
                // Nothing is sent until at least one non-null entrance has been loaded.
                if (!StringUtil.isEmpty(entranceIds)) {
                    applyEntranceGuardPresenter.open_Entrance(communityBean.getId(), entranceIds);
                }
                break;

            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void initvillageList(ArrayList<EntranceBean> entranceBeanArraylist) {
        // Both containers are cleared first, so a reloaded list replaces the old cards instead of
        // adding to them.
        ll_village.removeAllViews();
        ll_floor.removeAllViews();
        villageList = new ArrayList<>();
        floorList = new ArrayList<>();
        for (int i = 0; i < entranceBeanArraylist.size(); i++) {
            EntranceBean entranceBean = entranceBeanArraylist.get(i);
            // Null entries are skipped, so they neither get a card nor add an id.
            if (entranceBean != null) {
                if (entranceBean.type == 0) //小区门
                    villageList.add(entranceBean);
                else //单元门
                    floorList.add(entranceBean);

                // Each id keeps a trailing comma; for example, ids 3 then 7 give "3,7,".
                entranceIds = entranceIds + entranceBean.id + ",";
            }
        }

        // Both groups use the same card layout and differ only in background drawable, bg1 for
        // type 0 and bg2 for the rest.
        for (int i = 0; i < villageList.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.list_door_item, null);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            RelativeLayout rl_background = (RelativeLayout) item.findViewById(R.id.rl_background);
            rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg1));
            tv_name.setText(villageList.get(i).name);
            ll_village.addView(item);
        }

        for (int i = 0; i < floorList.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.list_door_item, null);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            RelativeLayout rl_background = (RelativeLayout) item.findViewById(R.id.rl_background);
            rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg2));
            tv_name.setText(floorList.get(i).name);
            ll_floor.addView(item);
        }

    }

    @Override
    public void goActivity() {
        // Switches to OpenEntranceGuardActivity and finishes this one, so back does not return
        // here.
        getToActivity(OpenEntranceGuardActivity.class, null);
        finish();
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog appears only when the flag asks for it, while onRequestEnd always cancels.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDialog);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

}
