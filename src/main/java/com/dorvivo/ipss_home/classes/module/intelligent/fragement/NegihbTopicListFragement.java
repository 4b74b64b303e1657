/*
 * Shows a list of topics in a RecyclerView with load-more paging, and keeps the scroll position
 * when the list is refilled. initPresenterComple attaches the adapter once, creates the presenter
 * and calls loadTopicListData for the current page. loadTopicListData stores that page, returns
 * early when there is no community id, and reads the categoryId argument. The presenter pushes
 * results through fillTopicList, which replaces the shared list contents and restores the saved
 * position, and calls updatePage when there is nothing more to load. A scroll listener saves the
 * top item's position and offset whenever the scroll state changes.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INegihbTopicListView;
import com.dorvivo.ipss_home.classes.module.intelligent.adapter.TopicListAdapter;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.CircleDetail;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.NegihbTopicListFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

@Layout(R.layout.toplic_fragement)
public class NegihbTopicListFragement extends BaseFragment implements INegihbTopicListView {
    public NegihbTopicListFragementPresenter mNegihbTopicFragementPresenter;
    /**
     * Pages count from 1; load-more raises this and updatePage lowers it, never below 0.
     */
    public int page = 1; // 默认1
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    public TopicListAdapter adapter = null;

    @Id(R.id.id_stickynavlayout_innerscrollview)
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so fillTopicList changes it in place instead of
     * replacing it.
     */
    public ArrayList<CircleDetail.TopicBean> topicInfoArrayList = new ArrayList<>();

    @Override
    public void initPresenterComple() {
        // The adapter is built and attached only once per fragment instance.
        if (adapter == null) {
            adapter = new TopicListAdapter(getActivity(), topicInfoArrayList, this);
            recyclerView.setAdapter(adapter);
        }
        mNegihbTopicFragementPresenter = new NegihbTopicListFragementPresenter(this, getActivity());
        // The first load uses page 1.
        loadTopicListData(page);
    }

    @Override
    public void loadTopicListData(int cur) {
        page = cur;
        CommunityBean communityBean;
        communityBean = loadCommunityInfo();
        // With no community or an empty id, the method returns after only updating page.
        if (communityBean == null || StringUtil.isEmpty(communityBean.getId())) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("categoryId");
        }
    }

    @Override
    public void initView() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null); //防止闪烁
        // Pull-to-refresh is turned off, so load-more is the only gesture that fetches.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances only once the presenter exists, but finishLoadMore runs either
                // way, so the footer always stops.
                if (null != mNegihbTopicFragementPresenter) {
                    page++;
                    loadTopicListData(page);
                }
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The layout manager is first set in fillTopicList, so scrolling before the first
                // fill saves nothing.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    /**
     * Pixel top of the first visible child and its adapter position; both start at 0, so the first
     * restore goes to the top.
     */
    int lastOffset;
    int lastPosition;

    private void getPositionAndOffset() {
        // The cast holds because fillTopicList always installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    public void scrollToItemPosition() {
        // For example, a saved position of 4 with offset -30 puts item 4 thirty pixels above the
        // list's top edge.
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0)
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
    }


    @Override
    public void onLick(View v) {
        super.onLick(v);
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
    public void fillTopicList(ArrayList<CircleDetail.TopicBean> topicList) {
        // A new manager is installed on every fill, and its default item layout params match the
        // parent in both directions.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT);
            }
        };
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // The list contents are replaced, not appended, so the list shows exactly what the
        // presenter passed.
        topicInfoArrayList.clear();
        topicInfoArrayList.addAll(topicList);
        adapter.notifyDataSetChanged();
        // The position is restored after notifying the adapter, so the list returns to the last
        // saved scroll spot.
        scrollToItemPosition();
    }

    @Override
    public void updatePage() {
        // Undoes the load-more increment when no more data exists; for example, page 3 drops back
        // to 2, so the next load-more asks for 3 again.
        if (page > 0) {
            page--;
        }
        ToastUtil.show(getActivity(), "数据加载完毕");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
