/*
 * Shows the user's current community in the neighbor tab: its name, its logo and a count of chat
 * groups, while a presenter fills the content layout with the group list. Once the presenter
 * exists, the stored community is read and, if present, its id goes to the presenter before the
 * group list is requested. The presenter then reports the group count through setTopicBaseInfo and
 * brackets each request with onRequestStart and onRequestEnd, which show and close a progress
 * dialog. A code-3 bus event repeats these steps, so the screen follows a change of community.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INegihbActionView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.NegihbActionFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

@Layout(R.layout.fragment_negihbor)
public class NegihborFragement extends BaseFragment implements INegihbActionView {

    public int page = 1;
    @Id(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.tv_desc)
    public TextView tv_desc;
    @Id(R.id.tv_name)
    public TextView tv_name;
    @Id(jiguang.chat.R.id.iv)
    ImageView iv;
    private NegihbActionFragementPresenter mINegihbActionFragementPresenter;
    CommunityBean communityBean;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        // The presenter receives the refresh layout and the content container, so that it can
        // drive pull-to-refresh and add the group views itself.
        mINegihbActionFragementPresenter = new NegihbActionFragementPresenter(this, getActivity(), refreshLayout, content);
        communityBean=loadCommunityInfo();
        // If no community info is stored, nothing is requested and the name view is left as it is.
        if (communityBean!=null){
            tv_name.setText(communityBean.getName());
            tv_name.setVisibility(View.VISIBLE);
            //调用获取圈子列表接口
            mINegihbActionFragementPresenter.setCid(communityBean.getId());
            mINegihbActionFragementPresenter.getChatGroupList();
        }

    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
    }

    @Override
    public void showErrorMsg(String err) {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTopicBaseInfo(ChatgroupBean chatgroupBean) {
        // The count comes from the presenter's result; for example, a gcount of 5 shows "共5个圈子".
        tv_desc.setText("共"+chatgroupBean.getGcount()+"个圈子");
        tv_desc.setVisibility(View.VISIBLE);
        // The logo is loaded here rather than during init, so on first display it appears only
        // after the group info arrives; neighbor_ico_build is passed to the helper as the default
        // image.
        if (communityBean!=null){
            PicassoHelper.load(getActivity(),communityBean.getLogoImageURL(),iv, R.drawable.neighbor_ico_build);
        }
    }

    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void updateCommunityInfo() {
        communityBean=loadCommunityInfo();
        if (communityBean!=null){
            tv_name.setText(communityBean.getName());
            tv_name.setVisibility(View.VISIBLE);
            mINegihbActionFragementPresenter.setCid(communityBean.getId());
            mINegihbActionFragementPresenter.getChatGroupList();
            if (communityBean!=null){
                PicassoHelper.load(getActivity(),communityBean.getLogoImageURL(),iv, R.drawable.neighbor_ico_build);
            }
        }
    }


}
