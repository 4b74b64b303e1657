/*
 * Shows the convenience-services category screen: a title bar, a content container handed to
 * MenuCategoryListPresenter, and a no-data message. The presenter does the loading and filling. It
 * reports back through ICategoryListView for errors, the progress dialog and the empty state. Two
 * callbacks, one for MyMessageBean lists and one for CommunityAnBean lists, switch between content
 * and no_data with the same rule.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICategoryListView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MenuCategoryListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMenuCategoryListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_menu_category_list)
public class MenuCategoryListActivity extends BaseActivity implements ICategoryListView {
    @Id(R.id.content)
    private LinearLayout content;


    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.no_data)
    private TextView no_data;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;


    /**
     * Created in initPresenterComple with this activity as both context and view.
     */
    private IMenuCategoryListPresenter mIMenuCategoryListPresenter;

    @Override
    public void initView() {
        tvw_title.setText("便民服务");
    }

    @Override
    public void initPresenterComple() {
        // The presenter receives the content container; nothing shown here adds rows to it
        // directly.
        mIMenuCategoryListPresenter = new MenuCategoryListPresenter(this, this, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the back button in the title bar is handled; it finishes the screen.
     */
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    /**
     * Null and empty lists both show no_data; any list with at least one item shows content.
     */
    @Override
    public void is_no_data(ArrayList<MyMessageBean> mese) {
        if (mese != null && mese.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String err) {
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

    /**
     * Same show and hide rule as is_no_data, applied to community data.
     */
    @Override
    public void isEmptyView(List<CommunityAnBean> data) {
        if (data != null && data.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
