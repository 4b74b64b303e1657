/*
 * Lists the user's parking bookings. The presenter fills the content layout and the
 * pull-to-refresh view, and onResume reloads the list so changes made in the booking form show up
 * on return. The add button opens an empty form, and gotoActivity opens the form with a booking as
 * a parcel. show stores a booking and an action type for the confirm dialog. On OK, type "0" calls
 * displayTemporaryPark with the booking id and type "1" submits the booking again with submit type
 * "1".
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ITemporaryParkListView;
import com.dorvivo.ipss_home.classes.module.main.bean.TemporaryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.TemporaryParkListPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ITemporaryParkListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_temporary_park_list_actvity)
public class TemporaryParkListActvity   extends BaseActivity implements ITemporaryParkListView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Click
    @Id(R.id.bt_add)
    private Button btAdd;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    ITemporaryParkListPresenter temporaryParkListPresenter;
    /**
     * Confirm dialog; set to null when it is closed so the next show builds a fresh one.
     */
    private Dialog dialog;
    private TemporaryBean temporarybean;
    /**
     * Action for the OK button, set by show: "0" or "1"; any other value makes OK only close the
     * dialog.
     */
    private String type = "";
    @Override
    public void initPresenterComple() {
        temporaryParkListPresenter = new TemporaryParkListPresenter(this,this,content);
        temporaryParkListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initView() {
        tvw_title.setText("我的预约");
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_add:
                getToActivity(TemporaryParkActvity.class, null);
                break;
        }
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this,mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Shows the list when it has items; null or empty shows the no-data text instead.
     */
    @Override
    public void showEmptyView(ArrayList<TemporaryBean> list) {
        if(list != null && list.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoActivity(TemporaryBean temporaryBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("temporaryBean", temporaryBean);
        getToActivity(TemporaryParkActvity.class,bundle);
    }

    @Override
    public void show(String msg, TemporaryBean temporarybean,String type) {
        // These are updated even when a dialog is already showing, so OK acts on the booking and
        // type from the latest call.
        this.temporarybean  = temporarybean;
        this.type = type;
        // The dialog is rebuilt with the current msg whenever it is not already showing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示",msg, "取消", "确定",cancelClickListener,okClickListener);
        }
        showDialog(dialog);
    }

    /**
     * The list reloads on every resume, including the first one after initPresenterComple.
     */
    @Override
    protected void onResume() {
        super.onResume();
        temporaryParkListPresenter.getTemporaryParkList();
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
    /**
     * Cancel closes the dialog and drops it without any presenter call.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
    };

    /**
     * Runs the chosen action with the stored booking's fields, then closes and drops the dialog.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type.equals("0")) {
                temporaryParkListPresenter.displayTemporaryPark(temporarybean.id);
            }else if(type.equals("1")){
                temporaryParkListPresenter.subMitTemporary(temporarybean.id,"1",temporarybean.houseId,temporarybean.contactName,
                        temporarybean.contactPhone,temporarybean.carCode,temporarybean.startTime,temporarybean.endTime);
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
    };
}
