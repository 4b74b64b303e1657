/*
 * Shows the renovation notice for the current community and lets the user go on to the renovation
 * application only after ticking the agreement box. initPresenterComple builds the presenter with
 * this view and the content layout, and every onResume asks it for the notice. The presenter
 * reports back through onRequestStart, onRequestEnd, showErroeMsg and initData, which puts the
 * description into tv_content. Two inner ScrollViews sit inside an outer one, and the touch
 * listeners set in initView decide on each touch whether the outer view may take the gesture.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRenovationNoteView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.RenovationNoteBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RenovationNotePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRenovationNotePresenter;
import com.velvivia.jx_home.R;

/**
 * Description: 装修须知 RenovationNoteActivity <br/>
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_renovation_note)
public class RenovationNoteActivity extends BaseActivity implements IRenovationNoteView {

    /**
     * Created in initPresenterComple and used by onResume, so it has to be set before the first
     * resume.
     */
    private IRenovationNotePresenter iRenovationNotePresenter;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.tv_title)
    private TextView tv_title;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.remember)
    private CheckBox remember;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    /**
     * 返回按钮
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    /**
     * 标题
     */
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.parent_scroll)
    private ScrollView parent_scroll;
    @Id(R.id.child_scroll)
    private ScrollView child_scroll;
    @Id(R.id.child_scroll1)
    private ScrollView child_scroll1;

    @Override
    public void initView() {
        tvw_title.setText("装修申请");
        // Any touch on the outer scroll view first clears the no-intercept request on both inner
        // views' parents, so the outer view can scroll again once the finger leaves an inner one.
        parent_scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                child_scroll.getParent().requestDisallowInterceptTouchEvent(false);
                child_scroll1.getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false leaves the event unconsumed, so the ScrollView's own scrolling
                // still runs.
                return false;
            }
        });
        // While an inner view's content is taller than the view, its parent is told not to
        // intercept, so the drag scrolls the inner text instead of the page; a short inner view
        // lets the outer one take over.
        child_scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll(child_scroll)) {
                    child_scroll.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    child_scroll.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Same rule as child_scroll, applied to the second inner view.
        child_scroll1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll(child_scroll1)) {
                    child_scroll1.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    child_scroll1.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * @param scrollView 判断ScrollView的内容是否高于其自身，即是否可滚动
     */
    public boolean canScroll(ScrollView scrollView) {
        // Compares only the first child's height with the scroll view's own height. For example, a
        // 400 px view holding a 600 px child gives true, while an equal or smaller child, or no
        // child, gives false. Heights are 0 before layout, so early calls return false.
        View childView = scrollView.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            if (scrollView.getHeight() < childHeight) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initPresenterComple() {
        CommunityBean bean = loadCommunityInfo();
        // The community name is prefixed only when community info is stored; otherwise the
        // layout's default title stays.
        if (bean != null) {
            tv_title.setText(bean.getName() + "装修须知");
        }
        iRenovationNotePresenter = new RenovationNotePresenter(this, this, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice is fetched again on every return to the screen, not only on first creation.
        iRenovationNotePresenter.getNote();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // An unchecked agreement box blocks navigation and reuses the same toast path as
                // request errors.
                if (remember.isChecked()) {
                    getToActivity(ApplyRenovationActivity.class, null);
                } else {
                    showErroeMsg("请同意条款协议");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErroeMsg(String err) {
        // Re-enables submit before showing the message, so an error leaves the button usable.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, err);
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
    public void initData(RenovationNoteBean bean) {
        // A null result leaves the previous text in place.
        if (null != bean) {
            tv_content.setText(bean.getDescription());
        }

    }
}
