/*
 * Community search screen. The head's right button reads the keyword and asks the presenter for
 * matching communities. The presenter receives the content layout and builds the result rows in
 * it. This screen only toggles the no-data label, shows toasts and controls the loading dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.EditText;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISearchCommunityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.SearchCommunityPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISearchCommunityPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 搜索小区: choosing a row stores the community and returns result 100 (see the presenter).
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_search_community)
public class SearchCommunityActivity extends BaseActivity implements ISearchCommunityView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    /**
     * 搜索
     */
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    @Id(R.id.city_search_edittext)
    private EditText city_search_edittext;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * Created in initPresenterComple and first used in initView to hand over the refresh view.
     */
    private ISearchCommunityPresenter iSearchCommunityPresenter;

    @Override
    public void initPresenterComple() {
        iSearchCommunityPresenter = new SearchCommunityPresenter(this, this, content);
    }

    @Override
    public void initView() {
        tvw_title.setText("搜索小区");
        id_over.setText("搜索");
        id_over.setVisibility(View.VISIBLE);
        iSearchCommunityPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // The keyword is trimmed and sent as is, so an empty box still starts a request
                // with an empty keyword.
                iSearchCommunityPresenter.getList(city_search_edittext.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void isNoData(ArrayList<CommunityBean> list) {
        // Null or empty results show the no-data label; one or more results hide it.
        no_data.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean showLoadingDailog) {
        // The dialog is shown only when the flag is true; onRequestEnd cancels it without checking
        // the flag.
        if (showLoadingDailog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
