/*
 * Shows the user's door-access screen: two lists of fixed rows, a title-bar action that opens
 * visitor authorization, and a button that opens an access application. The presenter is created
 * when initPresenterComple runs, and both lists are built right after it; neither list is filled
 * from the presenter here.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IMyEntranceGuardDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.MyEntranceGuardDoorPresenter;
import com.velvivia.jx_home.R;

/**
 * 我的门禁
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_my_entrance_guard_door)
public class MyEntranceGuardDoorActivity extends BaseActivity implements IMyEntranceGuardDoorView {
    /**
     * Created in initPresenterComple; nothing else in this class calls it.
     */
    MyEntranceGuardDoorPresenter iMyEntranceGuardDoorPresenter;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.ll_village)
    private LinearLayout ll_village;
    @Id(R.id.ll_floor)
    private LinearLayout ll_floor;
    @Click
    @Id(R.id.bt_apply)
    private Button bt_apply;
    /**
     * Builds both lists after making the presenter; they hold a fixed number of rows, not fetched
     * data.
     */
    @Override
    public  void initPresenterComple() {
        iMyEntranceGuardDoorPresenter = new MyEntranceGuardDoorPresenter(this,this);
        initvillageList();
        initfloorList();
    }
    @Override
    public void initView() {
        tvw_title.setText("我的门禁");
        // The title bar's right-hand text is made visible and labelled as the authorization entry;
        // its clicks reach onLick as id_over.
        id_over.setVisibility(View.VISIBLE);
        id_over.setText(" 授权");
    }
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            // maxDay goes as a String extra, so the receiving screen must read it with getString.
            case R.id.id_over:
                // maxDay: the end of a visit may be chosen up to 30 days on, as its start may.
                startActivity(new Intent(this, VisitorAuthorizationActivity.class).putExtra("maxDay", "30"));
                break;
            case R.id.bt_apply://门禁申请
                startActivity(new Intent(this, ApplyEntranceGuardActivity.class));
                break;
        }
    }

    /**
     * 社区信息列表
     */
    private void initvillageList() {
        // Clearing first keeps a second call from doubling the rows. Each pass inflates one row
        // with no parent and gives it the bg1 background; the loop bound of 2 fixes how many rows
        // appear.
        ll_village.removeAllViews();
        for (int i=0;i<2;i++){
                View view = LayoutInflater.from(this).inflate(R.layout.list_my_door_item,null);
                TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
                RelativeLayout rl_background=(RelativeLayout)view.findViewById(R.id.rl_background);
                rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg1));
                ll_village.addView(view);
        }
    }

    /**
     * 楼宇信息
     */
    private void initfloorList() {
        // Works like the village list but uses the list_door_item layout and the bg2 background.
        ll_floor.removeAllViews();
        for (int i=0;i<2;i++){
            View view = LayoutInflater.from(this).inflate(R.layout.list_door_item,null);
            TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            RelativeLayout rl_background=(RelativeLayout)view.findViewById(R.id.rl_background);
            rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg2));
            ll_floor.addView(view);
        }
    }
}
