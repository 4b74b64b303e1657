/*
 * Shows the one-key door-opening records screen, with pull-to-refresh and an empty-state view.
 * initPresenterComple builds the presenter with this activity as both context and view and hands
 * it the content layout. It then lets the presenter set up the XRefreshView and switches on auto
 * refresh. onResume asks the presenter for records again, so it relies on initPresenterComple
 * having already created the presenter. The presenter reports back through showMessage,
 * onRequestStart/onRequestEnd and isNoData, and isNoData switches between the content list and the
 * no_data text.
 */
package com.dorvivo.ipss_home.classes.module.panlife.activity;

import android.view.View;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IOneKeyOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.presenter.OneKeyOpenDoorPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Layout(R.layout.activity_one_key_open_door)
@Head(R.layout.activity_head)
public class OneKeyOpenDoorActivity extends BaseActivity implements IOneKeyOpenDoorView{
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    OneKeyOpenDoorPresenter oneKeyOpenDoorPresenter;
    @Id(R.id.no_data)
    TextView no_data;

    @Override
    public void initPresenterComple() {
        oneKeyOpenDoorPresenter  = new OneKeyOpenDoorPresenter(this,this,content);
        oneKeyOpenDoorPresenter.initXrfreshView(xrefresh);
        xrefresh.setAutoRefresh(true);
    }

    @Override
    public void initView() {
        tvw_title.setText("一键开门");

    }

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu :
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the list is reloaded
        // each time with argument 1.
        oneKeyOpenDoorPresenter.getRecode(1);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);

    }

    @Override
    public void onRequestStart(boolean isShow) {
        // The progress dialog appears only when isShow is true, but onRequestEnd cancels the
        // dialog either way.
        if(isShow) AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShow);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<String> itemList) {
        // A null list and an empty list both hide the content and show the no_data text.
        if(itemList!=null && itemList.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
