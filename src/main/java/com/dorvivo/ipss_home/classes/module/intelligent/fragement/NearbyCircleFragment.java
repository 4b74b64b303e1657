/*
 * Hosts two swipeable pages in one ViewPager: page 0 is a CommunityFragement topic list and page 1
 * is a NearByFragement circle grid. Two tab images switch pages on click. The page-change listener
 * swaps the tab icons, shows the publish button only on page 0, and records the page in currIndex.
 * onLick reads currIndex to decide what the publish button does: on page 0 it opens
 * ReleaseTopicActivity only for a logged-in user. The listener also reads the pager's private
 * edge-effect fields by reflection and shrinks them while scrolling, so no overscroll glow is
 * drawn.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.adapter.NearByCircleFragmentPagerAdapter;
import com.dorvivo.ipss_home.classes.module.community.fragement.CommunityFragement;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INearbyCircle;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.NearByCirclePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Layout(R.layout.fragment_nearbycircle)
public class NearbyCircleFragment extends BaseFragment implements INearbyCircle {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView id_title_menu;
    /**
     * List order fixes the page indices that currIndex, the tab listeners and onPageSelected
     * depend on: topics first, circles second.
     */
    private ArrayList<Fragment> fragmentsList;
    @Id(R.id.tab_iv1)
    private ImageView tab_switch1;
    @Id(R.id.tab_iv2)
    private ImageView tab_switch2;
    @Id(R.id.vPager)
    private ViewPager mPager;
    @Id(R.id.push_topic_iv)
    @Click
    private ImageView push_topic_iv;
    /**
     * Mirrors the selected page; it is set only in onPageSelected and starts at 0.
     */
    private int currIndex = 0;
    /**
     * Each child fragment is created only while its field is still null, so one instance is kept
     * per field.
     */
    private Fragment topicFragement;
    private Fragment nearByFragement;
    private NearByCirclePresenter iNearByCirclePresenter;
    private TextView titleTv;


    @Override
    public void initPresenterComple() {
        // Tab listeners and the pager are set up first; the presenter is created last.
        initTextView();
        initViewPager();
        iNearByCirclePresenter = new NearByCirclePresenter(this);
    }

    @Override
    public void initView() {

    }

    /**
     * @Title: initTextView
     * @Description: 为标签图片添加点击监听器
     */
    private void initTextView() {
        // The first tab image opens page 0 and the second opens page 1.
        tab_switch1.setOnClickListener(new MyOnClickListener(0));
        tab_switch2.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * @Title: initViewPager
     * @Description: 初始化ViewPager，并将视图依次添加到viewpager中加载到activity布局中
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        if (topicFragement == null) {
            topicFragement = new CommunityFragement();
            fragmentsList.add(topicFragement);
        }
        if (nearByFragement == null) {
            nearByFragement = new NearByFragement();
            fragmentsList.add(nearByFragement);
        }
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        mPager.setAdapter(new NearByCircleFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // The listener is given the pager so it can reach that pager's edge-effect fields.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(mPager));
        mPager.setCurrentItem(0);
        Log.e("tag", "-->>=" + fragmentsList.size());
    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        int id = v.getId();
        switch (id) {
            case R.id.id_title_menu:
                ((BaseActivity) getActivity()).finish();
                break;
            case R.id.push_topic_iv:
                // For example, on page 0 a logged-in user opens ReleaseTopicActivity and a guest
                // gets a login toast, while on page 1 a toast says circle publishing is not
                // supported.
                if (currIndex == 0) {
                    if (checkIsLogin()) {
                        Intent intent = new Intent(getActivity(), ReleaseTopicActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), "请登陆后再发布话题");
                    }
                } else if (currIndex == 1) {
                    ToastUtil.show(getActivity(), "暂不支持圈子的发布");
                }
                break;
            default:
                break;
        }
    }

    /**
     * @ClassName: MyOnPageChangeListener
     * @Description: 页面改变监听器，切换标签图标并去除边缘拉伸效果
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ViewPager mViewPager;
        /**
         * Both edges stay null if reflection fails, and in that case the glow is left alone.
         */
        EdgeEffectCompat leftEdge;
        EdgeEffectCompat rightEdge;

        public MyOnPageChangeListener(ViewPager viewPager) {
            mViewPager = viewPager;
            try {
                // getDeclaredField searches only the runtime class, so on a ViewPager subclass it
                // throws NoSuchFieldException; the catch below then leaves both edges null.
                Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
                Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
                if (leftEdgeField != null && rightEdgeField != null) {
                    leftEdgeField.setAccessible(true);
                    rightEdgeField.setAccessible(true);
                    // A field of a different type throws ClassCastException here, which the same
                    // catch handles.
                    leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                    rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // On every scroll callback, both edge effects are finished and sized to zero so the
            // overscroll glow has no area to draw in.
            if (leftEdge != null && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 highlights the topic icon and shows the publish button; page 1 highlights the
            // neighbor icon and hides it.
            switch (position) {
                case 0:
                    tab_switch1.setImageResource(R.drawable.topic_ico_title_topic_on);
                    tab_switch2.setImageResource(R.drawable.topic_ico_title_neighbor_off);
                    push_topic_iv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tab_switch1.setImageResource(R.drawable.topic_ico_title_topic_off);
                    tab_switch2.setImageResource(R.drawable.topic_ico_title_neighbor_on);
                    push_topic_iv.setVisibility(View.GONE);
                    break;
            }
            // Recorded for every position, including any outside the two cases above.
            currIndex = position;
        }
    }

    /**
     * @ClassName: MyOnClickListener
     * @Description: 新增点击监听器,切换到对应的页面
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page this tab opens.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);

        }
    }


    /**
     * Counts as logged in exactly when a stored UserInfoBean exists.
     */
    public boolean checkIsLogin() {
        UserInfoBean userInfoBean = loadUserInfo();
        if (userInfoBean != null) {
            return true;
        } else {
            return false;
        }
    }

}
