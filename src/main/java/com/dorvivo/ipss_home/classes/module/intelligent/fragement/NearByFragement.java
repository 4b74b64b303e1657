/*
 * Shows the current community's logo and name above a grid of chat groups loaded by
 * NearByPresenter. initPresenterComple builds the presenter and hands it the refresh view and
 * grid. It then fills the header from the stored community and passes the community id to the
 * presenter before asking for the group list. The presenter answers through setTopicBaseInfo with
 * the group count, through showMession for toasts, and through onRequestStart and onRequestEnd for
 * the progress dialog. An RxBus event with code 3 repeats the header update and reload with
 * whatever community is stored at that moment.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INearByView;
import com.dorvivo.ipss_home.classes.module.intelligent.adapter.NearByImageAdapter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.NearByPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.INearByPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

@Layout(R.layout.fragment_nearby)
public class NearByFragement extends BaseFragment implements INearByView {

    @Id(R.id.gridview)
    MyGridView gridView;
    @Id(R.id.currentPosIv)
    ImageView iv;
    @Id(R.id.current_community_name)
    TextView communityName;
    @Id(R.id.tv_noteNum)
    TextView tv_noteNum;
    NearByImageAdapter nearByImageAdapter;
    @Id(R.id.xrefresh)
    XRefreshView xRefreshView;
    INearByPresenter mINearByCirclePresenter;
    /**
     * Starts empty and stays empty when no community is stored; it is passed to the presenter
     * either way.
     */
    private String cid = "";
    CommunityBean communityBean = null;

    @Override
    public void initPresenterComple() {
        mINearByCirclePresenter = new NearByPresenter(this);
        ((NearByPresenter) mINearByCirclePresenter).initXrefreshView(getActivity(), xRefreshView, gridView);
        communityBean = loadCommunityInfo();
        if (communityBean != null) {
            // An empty logo URL shows the bundled building icon; otherwise Picasso loads the URL,
            // with R.drawable.defualt passed as both drawable arguments.
            if (StringUtil.isEmpty(communityBean.getLogoImageURL())) {
                iv.setImageResource(R.drawable.neighbor_ico_build);
            } else {
                PicassoHelper.load(getActivity(), communityBean.getLogoImageURL(), iv, R.drawable.defualt, R.drawable.defualt);
            }
            communityName.setText(communityBean.getName());
            // Concatenating with an empty string makes the id a String; a null id becomes the text
            // "null".
            cid = communityBean.getId() + "";
        }
        // setCid must come before getChatGroupList so the request uses this community's id.
        mINearByCirclePresenter.setCid(cid);
        mINearByCirclePresenter.getChatGroupList();
    }

    @Override
    public void initView() {
        // Placeholder reading zero circles until the presenter reports the real count.
        tv_noteNum.setText("共0个圈子");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus onto the community name view each time the fragment resumes.
        requestFocus();
    }

    @Override
    public void setTopicBaseInfo(ChatgroupBean chatgroupBean) {
        // Builds the count text from the group bean; for example a gcount of 5 gives "共5个圈子".
        tv_noteNum.setText("共" + chatgroupBean.getGcount() + "个圈子");
        tv_noteNum.setVisibility(View.VISIBLE);
        // Reloads the logo using the building icon as the fallback drawable, but only while a
        // community is known.
        if (communityBean != null)
            PicassoHelper.load(getActivity(), communityBean.getLogoImageURL(), iv, R.drawable.neighbor_ico_build);
    }


    @Override
    public void requestFocus() {
        // Does nothing when the name view is not bound.
        if (communityName != null) {
            communityName.setFocusable(true);
            communityName.setFocusableInTouchMode(true);
            communityName.requestFocus();
        }
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(getActivity(), mession);
    }

    @Override
    public void onRequestStart(boolean isLoad) {
        // The dialog is shown only for loads flagged true, while onRequestEnd cancels it in every
        // case.
        if (isLoad) {
            AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", isLoad);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    /**
     * Runs on the main thread for RxBus code 3; when no community is stored, nothing changes and
     * no request is made.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void updateCommunityInfo() {
        communityBean = loadCommunityInfo();
        if (communityBean != null) {
            communityName.setText(communityBean.getName());
            communityName.setVisibility(View.VISIBLE);
            if (communityBean != null) {
                PicassoHelper.load(getActivity(), communityBean.getLogoImageURL(), iv, R.drawable.neighbor_ico_build);
                // Unlike initPresenterComple, the id is assigned directly here without string
                // concatenation.
                cid = communityBean.getId();
            }
            mINearByCirclePresenter.setCid(cid);
            mINearByCirclePresenter.getChatGroupList();
        }
    }
}
