/*
 * Hosts two swipeable pages, topics first and nearby neighbors second, selected either by swiping
 * or by tapping two header icons. The page listener swaps the header icons, shows the add-post
 * button only on the topic page and records the current index in currIndex. A tap on the add-post
 * button reads currIndex to choose what to do. The same listener uses reflection to reach
 * ViewPager's edge-glow effects and keeps them collapsed while scrolling. fillData is empty, so
 * presenter results are ignored here.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByCircleFragmentPagerAdapter;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.ITopicNeghborhoodCircleView;
import com.velvivia.jx_home.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Layout(R.layout.activity_negihb)
public class TopicNeighborhoodCircleFragment extends BaseFragment implements ITopicNeghborhoodCircleView {

    private
    @Id(R.id.vPager)
    ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    private
    @Id(R.id.tab_iv1)
    @Click
    ImageView tab_switch1;//话题
    private
    @Id(R.id.tab_iv2)
    @Click
    ImageView tab_switch2;//周边


    private
    @Click
    @Id(R.id.iv_push)
    ImageView iv_push;
    /**
     * Starts at 0 because page 0 is shown first; after that only onPageSelected updates it.
     */
    private int currIndex = 0;

    /*下面的页面对象*/
    private Fragment nearByFragement;
    private Fragment topicFragement;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        // The header listeners are attached before the pager is created, and both steps need the
        // injected views to be present.
        InitTextView();
        InitViewPager();
    }

    @Override
    public void fillData(ArrayList<TopicTypeBean> result) {

    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        // The index given to each listener is the page it selects: 0 is topics, 1 is neighbors.
        tab_switch1.setOnClickListener(new MyOnClickListener(0));
        tab_switch2.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        // The null checks add each page only when its fragment has not yet been created, so on the
        // first call the list holds two fragments in this order.
        fragmentsList = new ArrayList<Fragment>();
        if (topicFragement == null) {
            topicFragement = new TopicFragment();//附近话题
            fragmentsList.add(topicFragement);
        }
        if (nearByFragement == null) {
            nearByFragement = new NegihborFragement();//附近邻居
            fragmentsList.add(nearByFragement);
        }
        // Child fragment manager, because these pages are nested inside this fragment.
        mPager.setAdapter(new NearByCircleFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(mPager));
        mPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is destroyed when the user switches between
        // them.
        mPager.setOffscreenPageLimit(2); //保留page数
        Log.e("tag", "-->>=" + fragmentsList.size());
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.iv_push:

                // With the topic page shown, the button opens the topic release screen; on the
                // neighbor page it only shows a toast, although onPageSelected already hides the
                // button there.
                if (currIndex == 0) {
                    getToActivity(ReleaseTopicActivity.class, null, true, true);
                } else if (currIndex == 1) {

                    ToastUtil.show(getActivity(), "暂不支持圈子的发布");
                }
                break;
        }
    }


    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page this way also fires onPageSelected, which updates the icons and
            // currIndex.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听，并通过反射屏蔽ViewPager左右边缘的滑动效果
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        EdgeEffectCompat leftEdge;
        EdgeEffectCompat rightEdge;
        ViewPager mViewPager;

        /**
         * The edge fields are read once, at construction; if they cannot be found or cast, the
         * exception is printed and both edges stay null.
         */
        public MyOnPageChangeListener(ViewPager mViewPager) {
            this.mViewPager = mViewPager;
            try {
                // getDeclaredField searches only the class returned by getClass(), so it finds
                // these fields only when the pager's runtime class declares them.
                Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
                Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
                if (leftEdgeField != null&&rightEdgeField!=null) {
                    leftEdgeField.setAccessible(true);
                    rightEdgeField.setAccessible(true);
                    leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                    rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Only pages 0 and 1 change the icons; any other index just updates currIndex.
            switch (arg0) {
                case 0:
                    iv_push.setVisibility(View.VISIBLE);
                    iv_push.setImageResource(R.drawable.topic_ico_add);
                    tab_switch1.setImageResource(R.drawable.topic_ico_title_topic_on);
                    tab_switch2.setImageResource(R.drawable.topic_ico_title_neighbor_off);
                    break;
                case 1:
                    tab_switch1.setImageResource(R.drawable.topic_ico_title_topic_off);
                    tab_switch2.setImageResource(R.drawable.topic_ico_title_neighbor_on);
                    iv_push.setVisibility(View.GONE);
                    break;
            }
            currIndex = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Finishing both edges and shrinking them to zero size on every scroll callback stops
            // the overscroll glow from being drawn; when reflection failed, this does nothing.
            if (leftEdge != null&&rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }


}
