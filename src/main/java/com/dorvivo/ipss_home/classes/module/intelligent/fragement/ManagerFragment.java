/*
 * Shows the manage list for the community currently stored on the device, with an empty-state text
 * when the list has nothing. initPresenterComple reads the stored community's id into cid. It then
 * builds a ManageFragmentPresenter around the content container and wires the refresh layout
 * before the first load. The presenter reports back through the view callbacks: is_no_data
 * switches between list and empty text, onRequestStart and onRequestEnd show and cancel a progress
 * dialog, and showErroeMsg toasts an error. The same loading path runs again whenever an RxBus
 * event with code 3 arrives.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IManageFragmentView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ManageFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.ArrayList;

@Layout(R.layout.fragment_manage)
public class ManagerFragment extends BaseFragment implements IManageFragmentView {

    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Community read from local storage; it is null when none has been saved.
     */
    CommunityBean mCommunityBean;
    private String cid;
    ManageFragmentPresenter mManageFragmentPresenter;

    @Override
    public void initPresenterComple() {
        // When no community is stored, cid is left unchanged and starts as null.
        mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null) {
            cid = mCommunityBean.getId();
        }
        // The presenter must exist before loadManageInfo runs, because that method calls it
        // directly.
        mManageFragmentPresenter = new ManageFragmentPresenter(this, content, getActivity());
        mManageFragmentPresenter.initXrfreshView(refreshLayout);
        loadManageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(getActivity(), err);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    @Override
    public void onLick(View v) {
        v.getId();
    }


    @Override
    public void is_no_data(ArrayList<ChatManageBean> list) {
        // A null or empty list shows the no-data text and hides the content; any non-empty list
        // does the reverse.
        if (list != null && list.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Also runs on the main thread for every RxBus event with code 3, so it re-reads the stored
     * community each time instead of trusting the earlier cid.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void loadManageInfo() {
        mCommunityBean = loadCommunityInfo();
        // If the community is now missing, cid keeps the id from the previous call.
        if (mCommunityBean != null) {
            cid = mCommunityBean.getId();
        }
        // A null or empty cid skips the request, leaving the views as they were.
        if (!StringUtil.getInstance().isEmpty(cid)) {
            mManageFragmentPresenter.getManageList(cid);
        }
    }

}
