/*
 * Lists neighbourhood topics for one topic category inside the current community, with paging and
 * refresh run by MoreTopicListPresenter. initPresenterComple first builds the presenter on the
 * content container, then collects the community id and the category id sent by the caller.
 * Finally it passes both ids, with the refresh view, to the presenter. The presenter reports
 * whether topics arrived through isNoData, which switches between the list and the no-data text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoreTopicListView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.MoreTopicListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_more_topic_list)
public class MoreTopicListActivity extends BaseActivity implements IMoreTopicListView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    MoreTopicListPresenter iMoreTopicListPresenter;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;


    /**
     * The category to load, taken from the launching intent's extras. It stays null when the
     * caller passes none.
     */
    public String topicCategoryId;
    private String cid;//小区id
    private String tab;

    @Override
    public void initPresenterComple() {
        iMoreTopicListPresenter = new MoreTopicListPresenter(this, this, content);
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null){
            cid = communityBean.getId();
        }
        // Must be read before the initXrfreshView call below, which receives topicCategoryId as an
        // argument. Reassigning the field afterwards would not change what the presenter was
        // given.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            topicCategoryId = bundle.getString("topicCategoryId");
        }
        // Either id may be null here: cid when no community info is stored, and topicCategoryId
        // when the caller sent no extras or no such key.
        iMoreTopicListPresenter.initXrfreshView(xRefreshView,1,topicCategoryId,cid);
    }


    @Override
    public void initView() {
        tvw_title.setText("邻里圈");

    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu){
            finish();
        }
    }

    @Override
    public void isNoData(ArrayList<TopicBean.TopicList> topicLists) {
        // A null or empty list hides content and shows no_data. Any non-empty list does the
        // reverse.
        if (topicLists != null && topicLists.size() > 0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void fillData(ArrayList<TopicTypeBean> list) {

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
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }
}
