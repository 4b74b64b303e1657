/*
 * Shows a screen titled "发布" with a pull-to-refresh view and two content containers, one for
 * parking and one for houses. The activity hands both containers and the refresh view to
 * ReleaseListPresenter and then acts as its view. It shows toasts, shows a progress dialog around
 * requests, and swaps both containers for the no-data text when told the list is empty. The title
 * menu icon closes the screen.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseListView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseListPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseListPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_list)
public class ReleaseListActivity extends BaseActivity implements IReleaseListView {


    @Id(R.id.id_title)
    private TextView id_title;
    @Id(R.id.parking_content)
    private LinearLayout parking_content;
    @Id(R.id.house_content)
    private LinearLayout house_content;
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
    IReleaseListPresenter iReleaseListPresenter;

    @Override
    public void initView() {
        id_title.setText("发布");
    }

    @Override
    public void initPresenterComple() {

        // The presenter is given both containers here and the refresh view on the next line, so it
        // can work on the same views this activity shows and hides.
        iReleaseListPresenter = new ReleaseListPresenter(this, this,parking_content,house_content);
        iReleaseListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void showMessage(String mession) {

        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {

        // The dialog appears only when the caller asks for it, while onRequestEnd cancels it in
        // every case, so quiet requests still end with a harmless cancel.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isShowEmptyView(boolean isahow) {

        // The two containers always change together and always opposite to no_data: true gives
        // no_data VISIBLE and both containers GONE, false gives the reverse.
        if (isahow) {
            no_data.setVisibility(View.VISIBLE);
            parking_content.setVisibility(View.GONE);
            house_content.setVisibility(View.GONE);

        } else {
            no_data.setVisibility(View.GONE);
            parking_content.setVisibility(View.VISIBLE);
            house_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the title menu icon is handled, since it is the one field marked @Click in this
        // class.
        switch (view.getId()) {

            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
