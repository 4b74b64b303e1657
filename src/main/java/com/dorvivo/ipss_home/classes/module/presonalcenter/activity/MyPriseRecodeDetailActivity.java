/*
 * Shows a single praise record. The id from the launching intent goes to
 * MyPriseRecodeDetailPresenter. The presenter loads the record and fills the image container, the
 * handling-record container and the recycler view it was given. It then passes the bean back
 * through updateData, which fills the text fields. Loading starts in initPresenterComple, so the
 * record is fetched once per creation, not on each resume.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPriseRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyPriseRecodeDetailPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_price_recode_detail)
public class MyPriseRecodeDetailActivity extends BaseActivity implements IMyPriseRecodeDetailView {
    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.tv_ject)
    private TextView tv_ject;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.gridview)
    private MyGridView gridview;
    @Id(R.id.recycler)
    RecyclerView recyclerView;
    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;
    /**
     * Null when the intent has no extras or no "id"; loadData is then called with null.
     */
    private String id;

    private MyPriseRecodeDetailPresenter mMyPriseRecodeDetailPresenter;


    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        // Header title reads "Processing progress".
        tvw_title.setText("处理进度");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            id=bundle.getString("id");
        }
        // The presenter receives the containers it fills directly, while this activity writes only
        // the text fields.
        mMyPriseRecodeDetailPresenter = new MyPriseRecodeDetailPresenter(this, this,llt_repair_img,ll_deal_recode,recyclerView);
        mMyPriseRecodeDetailPresenter.loadData(id);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    /**
     * Maps bean fields to views: tv_title gets the submitter's name, tv_ject the praised person's
     * name and tv_room the house name. A null bean leaves the current text unchanged.
     */
    @Override
    public void updateData(MyPraiseDetailBean bean) {
        if (bean != null) {
            tv_title.setText(bean.getSubmitterName());
            tv_status.setText(bean.getStatusName());
            tv_ject.setText(bean.getPraisedName());
            tv_time.setText(bean.getSubmitTime());
            tv_content.setText(bean.getContentText());
            tv_room.setText(bean.getHouseName());
        }
    }

    @Override
    public void onRequestStart() {
        // Progress dialog for the load; onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
