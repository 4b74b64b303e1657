/*
 * Shows the electricity meters linked to one bound account and lets the user open payment for a
 * meter or unbind the account. The caller passes a binding id and a payment code in the intent.
 * When the binding id is non-empty, the presenter receives it and is asked for the meter list,
 * which comes back through meterList. Each meter becomes an inflated row whose click opens
 * DlczPayActivity with that meter's code and the payment code. The title-bar action asks for
 * confirmation before the presenter unbinds, and updateAccountState closes the screen afterwards.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyElectiView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MeterBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.MyElectPresenter;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_dlcz_electi)
public class MyElectiActivity extends BaseActivity  implements IMyElectiView{
    @Click
    @Id(R.id.id_title_menu)
    ImageView id_title_menu;
    @Id(R.id.id_title)
    TextView id_title;
    @Id(R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.id_over)
    TextView id_over;
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    MyElectPresenter mMyElectPresenter;
    /**
     * Starts as an empty string, so an intent without extras leaves it empty. getString can still
     * overwrite it with null when the key is absent, which is why every use goes through
     * StringUtil.isEmpty.
     */
    String bindId="";
    /**
     * Not used to load meters. It is only forwarded to DlczPayActivity from each meter row.
     */
    String jfCode;
    @Override
    public void initView() {
        // The shared header's right-hand text is made visible and reused as the unbind button.
        id_over.setVisibility(View.VISIBLE);
        id_over.setText("账号解绑");
        id_over.setTextColor(Color.parseColor("#3586fe"));
        id_title.setText("我的电表");
    }
    @Override
    public void initPresenterComple() {

        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            bindId = bundle.getString("bindId");
            jfCode = bundle.getString("jfCode");
        }
        mMyElectPresenter = new MyElectPresenter(this,this,content);
        mMyElectPresenter.initXrfreshView(refreshLayout);
        // Without a binding id nothing is requested, so the content stays empty and the unbind
        // button does nothing.
        if(!StringUtil.isEmpty(bindId)) {
            mMyElectPresenter.setBindId(bindId);
            mMyElectPresenter.getEleList();
        }
    }
    @Override
    public void onLick(View v) {
        // Base handling runs first, then this screen adds back navigation and the unbind action.
        super.onLick(v);
        if(v.getId()==R.id.id_title_menu){
            finish();
        }else if(v.getId()==R.id.id_over){
            if(!StringUtil.isEmpty(bindId))
                unBind();
        }
    }
    public void unBind(){
        // dialog and cancelClickListener are not declared in this class, so they come from
        // BaseActivity. The confirm listener starts the unbind, then dismisses the shared dialog
        // field and sets it to null.
        dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "您是否要解绑账号", "取消", "确定", cancelClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyElectPresenter.unbind();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
        // The dialog is shown only if it was created and is not already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void is_no_data(ArrayList<ChatManageBean> beans) {
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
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
    public void meterList(ArrayList<MeterBean> meterBeanArrayList) {
        // Clearing first stops a refresh from adding a second copy of every row.
        content.removeAllViews();
        for(int i =0 ;i<meterBeanArrayList.size();i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_my_electi, null);
            convertView.findViewById(R.id.sep);
            TextView tv_house_name=(TextView)convertView.findViewById(R.id.tv_house_name);
            TextView tv_no=(TextView)convertView.findViewById(R.id.tv_no);
            TextView tv_type=(TextView)convertView.findViewById(R.id.tv_type);
            TextView tv_position=(TextView)convertView.findViewById(R.id.tv_position);
            final MeterBean meterBean = meterBeanArrayList.get(i);
            tv_house_name.setText(meterBean.getAreaName());
            tv_no.setText(meterBean.getMeterName());
            // Joins area name and customer name with one space; for example, area B2 and customer
            // X give "B2 X".
            tv_type.setText(meterBean.getAreaName()+" "+meterBean.getCustomerName());
            tv_position.setText(meterBean.getCreateDate());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent  = new Intent(MyElectiActivity.this,DlczPayActivity.class);
                    Bundle bundle  = new Bundle();
                    // The meter code is sent under the key id, together with the jfCode this
                    // screen received.
                    bundle.putString("id", meterBean.getMeterCode());
                    bundle.putString("jfCode", jfCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }

    @Override
    public void updateAccountState() {
        // Called through IMyElectiView after unbinding; it shows a success toast and closes this
        // screen.
        ToastUtil.show(this, "解绑成功");
        finish();
    }
}
