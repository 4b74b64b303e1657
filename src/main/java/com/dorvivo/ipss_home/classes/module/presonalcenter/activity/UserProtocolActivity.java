/*
 * Shows the user agreement fetched from the server. initPresenterComple asks UserProtocolPresenter
 * for the document of type "APP_AGREEMENT". The presenter answers through the IUserProtocol
 * callbacks: onRequestStart/onRequestEnd around the request, refreshUi with the result and
 * showMession for messages. The HTML content is rendered into a TextView. A WebView on the same
 * layout is configured in onCreate but is given no page here.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IUserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserProtocol;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.UserProtocolPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IUserProtocolPresenter;
import com.velvivia.jx_home.R;

/**
 * 用户协议
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_protocol)
public class UserProtocolActivity extends BaseActivity implements IUserProtocol {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Id(R.id.id_title)
    private TextView id_title;


    @Id(R.id.webView)
    private WebView webView;

    @Id(R.id.web_content)
    private TextView contentView;

    private IUserProtocolPresenter mIUserProtocolPresenter;
    /**
     * Document type sent to the presenter to pick which agreement is loaded.
     */
    private String type = "APP_AGREEMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it needs the @Id-bound webView and contentView to be
        // set by then.
        initWebView();
    }


    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setInitialScale(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /***
         * 判断手机分辨率调整默认缩放密度
         */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The default zoom is chosen by exact density: 240 dpi gives FAR and 160 dpi gives MEDIUM,
        // while any other value, for example 320 or 480 dpi, falls to CLOSE.
        int scale = dm.densityDpi;
        if (scale == 240) {// 高密度 240
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (scale == 160) {// 中密度 160
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else { // 其他密度
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        }
        contentView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
        contentView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initPresenterComple() {
        mIUserProtocolPresenter = new UserProtocolPresenter(this);
        // The request starts as soon as the presenter exists, with the type held in the type
        // field.
        mIUserProtocolPresenter.getUserProtocol(type);
    }

    @Override
    public void initView() {
        id_title.setText("用户协议");
    }

    @Override
    public void onLick(View view) {
        // The base handler runs first, and then the back icon closes the screen; other ids are
        // ignored.
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();

                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The progress dialog is shown only on request. onRequestEnd cancels it in every case.
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }


    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void refreshUi(UserProtocol userProtocol) {
        // The server's title replaces the "用户协议" text set in initView.
        id_title.setText(userProtocol.getTitle());
        // Html.fromHtml turns the markup into styled text. An empty or missing body leaves the
        // TextView unchanged.
        if (!StringUtil.isEmpty(userProtocol.getContent())) {
            contentView.setText(Html.fromHtml(userProtocol.getContent()));
        }

    }
}
