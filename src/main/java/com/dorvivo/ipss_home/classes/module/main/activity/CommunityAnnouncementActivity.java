/*
 * Shows announcements grouped by category tabs. On start it gives the refresh view to the
 * presenter, registers the tab listener and then requests the tab list. updateTabData fills the
 * tab bar, marks the first tab and loads its announcements. Each later tab tap loads the list for
 * that tab's id. The presenter receives the content layout and fills it with rows itself, while
 * this screen only toggles the empty label and the progress dialog.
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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICommunityAnnouncement;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.CommunityAnPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICommunityAnPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区公告: one tab per announcement category; a row opens its detail page.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_community_announcement)
public class CommunityAnnouncementActivity extends BaseActivity implements ICommunityAnnouncement {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;

    private ICommunityAnPresenter iCommunityAnPresenter;
    /**
     * Categories behind the tab bar. Tab positions index into this list, and each updateTabData
     * call replaces it whole.
     */
    private List<CommunityAnTabBean> tabs = new ArrayList<>();

    @Override
    public void initPresenterComple() {
        iCommunityAnPresenter = new CommunityAnPresenter(this, this, content);
    }

    @Override
    public void initView() {
        tvw_title.setText("社区公告");
        iCommunityAnPresenter.initXrfreshView(xrefresh);
        select_tag_view.setOnTabSelectListener(new SelectTagView.OnTabSelectListener() {
            @Override
            public void onTabSelect(int tabPosition) {
                // The position maps straight into tabs, so the tab names and this list must come
                // from the same updateTabData call.
                iCommunityAnPresenter.loadData(tabs.get(tabPosition).getId());
            }
        });
        // Requested after the listener is registered; the result comes back through updateTabData.
        iCommunityAnPresenter.loadTabData();
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    public void updateTabData(List<CommunityAnTabBean> communityAnTabBeans) {
        tabs = communityAnTabBeans;
        List<String> names = new ArrayList<>();
        for (CommunityAnTabBean bean : tabs) {
            names.add(bean.getName());
        }
        select_tag_view.initView(names);
        // Marks tab 0 as selected; the next line then loads its list directly with tab 0's id.
        select_tag_view.setShowTab(0);
        iCommunityAnPresenter.loadData(tabs.get(0).getId());
    }

    @Override
    public void isEmptyView(List<CommunityAnBean> communityAnBeans) {
        // A null or empty list shows the no-data label; one or more rows hide it.
        no_data.setVisibility(communityAnBeans != null && communityAnBeans.size() > 0 ? View.GONE : View.VISIBLE);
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
}
