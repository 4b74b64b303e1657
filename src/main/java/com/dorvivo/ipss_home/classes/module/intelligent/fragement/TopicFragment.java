/*
 * Builds a tabbed pager of topic lists, with one CommunityFragement per topic category fetched by
 * a presenter. The fetch runs when the presenter is ready, on a code-3 RxBus event, and on a
 * sticky RefreshTopicData EventBus event. The presenter answers through fillData. That method
 * rebuilds the parallel id and name lists and the page fragments, then attaches a fresh adapter
 * and tab strip. currentSelectIndex carries the selected tab across these rebuilds.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.message.RefreshTopicData;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.fragement.CommunityFragement;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.ITopicNeghborhoodCircleView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.TopicNegihbhoodCircleFragementPresenter;
import com.velvivia.jx_home.R;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.topic_fragment)
public class TopicFragment extends BaseFragment implements ITopicNeghborhoodCircleView{

    @Id(R.id.viewPager)
    public ViewPager mViewPager;
    @Id(R.id.tabLayout)
    private TabLayout mTabLayout;
    private SmartPagerAdapter mAdapter;
    /**
     * Index-aligned with tab_category_list: position i holds the name of the category whose id is
     * at position i.
     */
    private List<String> tab_categoryName_list = new ArrayList<>();
    private List<String> tab_category_list = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    TopicNegihbhoodCircleFragementPresenter fragementPresenter;
    @Id(R.id.lv_circle_tab)
    LinearLayout lv_circle_tab;
    /**
     * Written by the page listener and reapplied after each rebuild, so a reload returns to the
     * tab the user was on.
     */
    int currentSelectIndex=0;
    @Override
    public void initView() {
    }

    @Override
    public void initPresenterComple() {
        fragementPresenter = new TopicNegihbhoodCircleFragementPresenter(this, getActivity());
        // The first category fetch happens here, because updateTopicType depends on the presenter
        // built just above.
        updateTopicType();
    }

    /**
     * Shares code 3 with the neighbor tab's community update, so a single post refreshes both the
     * community header and these categories.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void updateTopicType(){
        fragementPresenter.getPushTopicCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public void fillData(ArrayList<TopicTypeBean> topicData) {
        // A null or empty result leaves the current tabs and pages untouched rather than clearing
        // them.
        if (topicData != null && topicData.size() > 0) {
            tab_categoryName_list.clear();
            tab_category_list.clear();
            mFragments.clear();

            for (int i = 0; i < topicData.size(); i++) {
                tab_category_list.add(topicData.get(i).getId());
                tab_categoryName_list.add(topicData.get(i).getName());
            }
            // Each page gets its category's name as "title" and its id as "categoryId"; a new set
            // of page fragments is created on every fill.
            for (int i = 0; i < tab_categoryName_list.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("title", tab_categoryName_list.get(i));
                bundle.putString("categoryId", tab_category_list.get(i));
                CommunityFragement negihbTopicListFragement = new CommunityFragement();
                negihbTopicListFragement.setArguments(bundle);
                mFragments.add(negihbTopicListFragement);
            }

            String[] tabArray = new String[tab_category_list.size()];
            for (int i = 0; i < tab_categoryName_list.size(); i++) {
                tabArray[i] = tab_categoryName_list.get(i);
            }
            // A new adapter is set each time, so the pager drops its cached pages and rebuilds
            // from mFragments.
            mAdapter = new SmartPagerAdapter();
            mViewPager.setAdapter(mAdapter);
            // Passing true lets the tab strip rebuild its tabs whenever the adapter's data
            // changes.
            mTabLayout.setupWithViewPager(mViewPager,true);
            // With more than four categories the tabs scroll (for example, 5 tabs scroll and 4
            // share the width equally).
            if (tab_categoryName_list.size()>4){
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }else{
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            mTabLayout.setVisibility(View.VISIBLE);
            // If the saved index is now past the end, ViewPager clamps it to the last tab.
            mViewPager.setCurrentItem(currentSelectIndex);
            // A limit of count minus one keeps every page alive; for example, 3 tabs give a limit
            // of 2.
            mViewPager.setOffscreenPageLimit(tabArray.length - 1);//设置ViewPager的预加载数量，因为ViewPager默认只预加载一个页面。
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentSelectIndex=position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Reads the shared lists directly, so getPageTitle and getItem rely on mFragments and
     * tab_categoryName_list keeping the same length and order.
     */
    private class SmartPagerAdapter extends FragmentStatePagerAdapter {
        public SmartPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_categoryName_list.get(position);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    /**
     * Sticky delivery means the last posted RefreshTopicData arrives as soon as the fragment
     * registers; the null check skips the reload if the presenter has not been built yet.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onStickyEvent(RefreshTopicData user) {
        if (fragementPresenter!=null){
            fragementPresenter.getPushTopicCategory();
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        // Registration is paired with onStart, so EventBus events reach this fragment only while
        // it is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
}
