/*
 * Shows the progress of one repair order, identified by the "formId" intent extra. The presenter
 * gets the image container, the deal-record container and the recycler view, and fills them
 * itself. The presenter's updateData callback fills the six text fields here. Data loads once,
 * from initPresenterComple; onResume only calls super, so returning to this screen does not reload
 * it.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRepairRecodeDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodeDetailPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_recode_detail)
public class MyRepairRecodeDetailActivity extends BaseActivity implements IMyRepairRecodeDetailView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_code)
    private TextView tv_code;
    @Id(R.id.tv_time)
    private TextView tv_time;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.llt_repair_img)
    private LinearLayout llt_repair_img;
    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;

    @Id(R.id.recycler)
    RecyclerView recyclerView;

    private IMyRepairRecodeDetailPresenter iMyRepairRecodeDetailPresenter;
    /**
     * Null when the intent has no extras or no "formId" key; it is passed to loadData unchanged.
     */
    private String formId;

    @Override
    public void initView() {
        // The back icon is made visible here, and its click in onLick finishes the activity.
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("处理进度");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            formId = bundle.getString("formId");
        }
        iMyRepairRecodeDetailPresenter = new MyRepairRecodeDetailPresenter(this, this, llt_repair_img, ll_deal_recode, recyclerView);
        // Loading happens here instead of in onResume, so it runs once for each activity instance.
        iMyRepairRecodeDetailPresenter.loadData(formId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showErroeMsg(String erroeMsg) {
        ToastUtil.show(MyRepairRecodeDetailActivity.this, erroeMsg);
    }

    @Override
    public void onLick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void updateData(MyRepairRecodeDetailBean bean) {
        // A null bean leaves every field as the layout set it.
        if (null != bean) {
            tv_title.setText(bean.getFormType());
            tv_status.setText(bean.getFormStatus());
            // The order number goes into tv_code, while the record's type goes into the separate
            // tv_title view, not the screen title.
            tv_code.setText(bean.getFormNo());
            tv_time.setText(bean.getCreatedDate());
            tv_type.setText(bean.getDisplayMaintainItem());
            tv_content.setText(bean.getContentText());
        }
    }

    @Override
    public void onRequestStart() {
        // Opened when a request starts and closed by cancelDlg in onRequestEnd.
        AlertDialogUtil.showProgressDlg(MyRepairRecodeDetailActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(MyRepairRecodeDetailActivity.this);
    }
}
