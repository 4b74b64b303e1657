/*
 * Shows the detail of one complaint. The record id comes from the intent extra "id", and the
 * presenter loads that record. The presenter fills the image container, the handling-record layout
 * and the RecyclerView itself, and passes the text fields back through updateData. Progress and
 * errors come back from the presenter through onRequestStart, onRequestEnd and showErroeMsg.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyComplaintRecodeDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodeDetailPresenter;
import com.velvivia.jx_home.R;

/**
 * 投诉详情页面
 */
@Layout(R.layout.activity_complaint_recode_detail)
@Head(R.layout.activity_head)
public class MyComplaintRecodeDetailActivity extends BaseActivity implements IMyComplaintRecodeDetailView {
    @Id(R.id.gridview)
    private MyGridView gridview;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;
    @Id(R.id.recycler)
    RecyclerView recyclerView;//处理记录
    /**
     * Stays null when the intent has no extras, and loadData then receives null.
     */
    private String id;
    private IMyComplaintRecodeDetailPresenter iMyComplaintRecodeDetailPresenter;
    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("处理进度");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // The presenter gets these containers directly, so it can add image and record views
        // without going through this class.
        iMyComplaintRecodeDetailPresenter = new MyComplaintRecodeDetailPresenter(this, MyComplaintRecodeDetailActivity.this, llt_repair_img, ll_deal_recode,recyclerView);
        // Loading starts once, at creation; nothing here reloads on resume.
        iMyComplaintRecodeDetailPresenter.loadData(id);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void updateData(MyComplainDetailBean complainDetailBean) {
        // A null bean leaves the fields unchanged, so the page keeps the text from its layout.
        if(complainDetailBean!=null){
            tv_title.setText(complainDetailBean.getCoplaintType());
            tv_status.setText(complainDetailBean.getStatusName());
            tv_room.setText(complainDetailBean.getHouseName());
            tv_time.setText(complainDetailBean.getComplaintTime());
            tv_content.setText(complainDetailBean.getContentText());

        }
    }

    @Override
    public void onRequestStart() {
        // Paired with onRequestEnd, which cancels the same dialog through AlertDialogUtil.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

}
