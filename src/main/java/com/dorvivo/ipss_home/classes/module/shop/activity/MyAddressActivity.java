/*
 * Shows the user's delivery addresses, which MyAddressPresenter loads into the content layout
 * through the XRefreshView. A refresh starts on every resume. With the extra "type" set to "1" the
 * screen becomes a picker: the presenter passes the tapped address to selectedAddress, and the
 * confirm button returns that address to the caller. The presenter also drives the progress
 * dialog, toasts and empty-state switching through the IMyAddressView callbacks.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyAddressPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_address_list)
public class MyAddressActivity extends BaseActivity implements IMyAddressView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)

    private TextView tvw_title;
    /**
     * Confirm button; only initView in picker mode makes it visible and gives it a label.
     */
    @Click
    @Id(R.id.id_over)

    private TextView id_over;
    @Id(R.id.no_data)
    private TextView no_data;
    @Click
    @Id(R.id.bt_add)
    private Button bt_add;

    private String type;

    @Id(R.id.content)
    private LinearLayout content;
    /**
     * Last address reported by the presenter through selectedAddress; it stays null until one is
     * picked, and confirm refuses to finish while it is null.
     */
    private AddressBean bean;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    private IMyAddressPresenter iMyAddressPresenter;

    @Override
    public void initView() {
        // type is only read from the extras in initPresenterComple, so the picker title and
        // confirm button appear only if that has already run.
        if ("1".equals(type)){
            tvw_title.setText("选择收货地址");
            id_over.setVisibility(View.VISIBLE);
            id_over.setText("确定");
        }else {
            tvw_title.setText("收货地址");
        }
    }

    @Override
    public void initPresenterComple() {
        // A missing bundle or key leaves type null, which selects the plain list mode here and in
        // the presenter it is handed to.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            type = bundle.getString("type");
        }
        iMyAddressPresenter = new MyAddressPresenter(this,this,content,type);
        // The presenter takes over the refresh view, and the startRefresh calls in onResume depend
        // on this.
        iMyAddressPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected  void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, so an address added in
        // AddAddressActivity shows up when the user comes back.
        xrefresh.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_add:
                getToActivity(AddAddressActivity.class,null);
                break;
            case R.id.id_over:
                if (bean!=null){
                    AddressBean bean1 = SharedPrefrenceUtil.getDefaultAddress();
                    // The chosen address is written under "sp_addrinfo" only when
                    // getDefaultAddress returns null, so an address already stored there is never
                    // overwritten from this screen.
                    if (bean1==null) {
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_addrinfo", new Gson().toJson(bean));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("bean",bean);
                    // The caller sees result code 101 and reads the chosen AddressBean from the
                    // "bean" extra.
                    setResult(101,intent);
                    finish();
                }else {
                    showMessage("请选择收货地址");
                }

                break;
        }
    }


    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<AddressBean> data) {
        // A null list and an empty list are treated alike: both hide content and show the no_data
        // text.
        if ((data!=null)&&(data.size()>0)){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectedAddress(AddressBean bean) {
        this.bean = bean;
    }
}
