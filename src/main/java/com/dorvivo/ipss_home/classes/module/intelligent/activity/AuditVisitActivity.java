/*
 * Screen for a single visit authorization, with head and body layouts named by the class
 * annotations. The @Id fields are used without being assigned here, so they must be bound from the
 * layout before initView runs, and clicks on the @Click fields arrive in onLick.
 * initPresenterComple creates the presenter, initView fills the text fields from the serialized
 * record, and the cancel button sends the record's id to that presenter. The presenter answers
 * through the view methods: a progress dialog around the request, a toast for messages, and back
 * to close the screen.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IAuditVisitView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.AuditVisitPresneter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IAuditVisitPresneter;
import com.velvivia.jx_home.R;

/**
 * Shows one visit record passed as extra "bean" and lets the user cancel it.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_audit_visit)
public class AuditVisitActivity extends BaseActivity implements IAuditVisitView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_vivitor)
    private TextView tv_vivitor;
    @Id(R.id.tv_phone)
    private TextView tv_phone;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.tv_car_code)
    private TextView tv_car_code;
    @Click
    @Id(R.id.bt_cancel)
    private Button bt_cancel;
    /**
     * Null when the extra is missing. initView then hides the cancel button, so onLick never calls
     * bean.getId() on a null bean.
     */
    private VisitRecodeBean bean;
    private IAuditVisitPresneter iAuditVisitPresneter;

    @Override
    public void initPresenterComple() {
        iAuditVisitPresneter = new AuditVisitPresneter(this, this);
    }

    @Override
    public void initView() {
        tvw_title.setText("访客授权");
        bean = (VisitRecodeBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            bt_cancel.setVisibility(View.GONE);
            return;
        }
        // The three names are joined with no separator: community "X", building "B2" and house
        // "101" show as "XB2101". A null part shows as the text null.
        tv_room.setText(bean.getCommunityName() + bean.getBuildingName() + bean.getHouseName());
        tv_vivitor.setText(bean.getVisitorName());
        tv_phone.setText(bean.getVisitorPhone());
        tv_start_time.setText(bean.getStartTime());
        tv_end_time.setText(bean.getEndTime());
        tv_car_code.setText(bean.getCarCode());
        // A cancelled ("3") or refused ("2") record cannot be cancelled again.
        if ("2".equals(bean.getStatus()) || "3".equals(bean.getStatus())) {
            bt_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                // The title button closes the screen without setting a result.
                finish();
                break;
            case R.id.bt_cancel:
                // Only the record's id is sent; the fields on screen are not read back.
                iAuditVisitPresneter.cancel(bean.getId());
                break;
        }
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void back() {
        // Closes the screen in the same way as the title button.
        finish();
    }

    @Override
    public void onRequestStart() {
        // onRequestEnd closes this dialog through cancelDlg.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
