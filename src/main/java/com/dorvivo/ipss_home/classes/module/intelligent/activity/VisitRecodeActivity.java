/*
 * Shows the visitor authorization record list under the title "访客授权记录". It hands the list
 * container and the pull-to-refresh view to a presenter, and asks it for page 1 every time the
 * screen resumes. The presenter reports back through the view callbacks: toasts, a progress dialog
 * around requests, and isNoData, which swaps between the list and an empty-state label.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.VisitRecodePresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class VisitRecodeActivity extends BaseActivity implements IVisitRecodeView {
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.no_data)
    TextView no_data;
    private IVisitRecodePresenter iVisitRecodePresenter;

    @Override
    public void initPresenterComple() {
        // This activity is passed in two argument positions, together with the content container
        // whose visibility isNoData later toggles.
        iVisitRecodePresenter = new VisitRecodePresenter(this, this, content);
        iVisitRecodePresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initView() {
        tvw_title.setText("访客授权记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is requested on every resume, so returning to the screen reloads from the first
        // page. This needs initPresenterComple to have assigned the presenter already.
        iVisitRecodePresenter.getVisitRecode(1);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The dialog appears only when the flag is true. onRequestEnd still calls cancelDlg in
        // both cases.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<VisitRecodeBean> list) {
        // A null list and an empty list are treated the same way: a size of 0 hides the content
        // and shows the no_data label.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLick(View view) {
        // Only the title menu id is handled here, and any other click does nothing.
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }
}
