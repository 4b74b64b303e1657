/*
 * Shows a list under the title "我的租售" in a pull-to-refresh screen. ReleaseResourcesPresenter is
 * given the content container and the refresh view, and this activity serves as its view. As the
 * view, it shows toasts, shows a progress dialog during requests, and switches between the content
 * and the no-data text based on the list the presenter reports. Each onResume starts a refresh, so
 * the data is requested again whenever the screen comes back to the front.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseResourcesView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseResourcesPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseResourcesPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_resources)
public class ReleaseResourcesActivity extends BaseActivity implements IReleaseResourcesView {


    @Id(R.id.id_title)
    private TextView id_title;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    /**
     * Created in initPresenterComple and null before it runs.
     */
    private IReleaseResourcesPresenter iReleaseResourcesPresenter;



    @Override
    public void initView() {

        id_title.setText("我的租售");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so returning from another screen
        // triggers a fresh request.
        xrefresh.startRefresh();
    }

    @Override
    public void initPresenterComple() {

        // The presenter receives the content container and then the refresh view, the same views
        // this activity shows, hides and refreshes.
        iReleaseResourcesPresenter = new ReleaseResourcesPresenter(this, this,content);
        iReleaseResourcesPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void showMessage(String mession) {

        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {

        // The dialog is shown only when asked for, while onRequestEnd cancels in every case.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isShowEmptyView(ArrayList<ReleaseResourcesBean> list) {

        // Null and empty lists both count as empty, so content hides and no_data shows. One or
        // more items gives the reverse.
        if(list!=null&&list.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the title menu icon is handled, since it is the one field marked @Click here.
        switch (view.getId()) {

            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
