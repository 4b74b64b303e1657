/*
 * Shows a web page in an in-app WebView, with the title and address taken from the extras
 * titleName and url and a progress bar that follows the page load. initView sets up the WebView
 * and its two clients, then makes the first load through loadH5. Every later http link goes
 * through loadH5 as well: it makes relative paths absolute and appends the stored token only for
 * the app's own host. Links with any other scheme go to whichever app handles them. The back key
 * steps back through the page history, while the title menu image closes the screen at once.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

/**
 * 物业 / 停车 H5 页面（缴费记录、发票、预缴、缴纳、月保）：extras titleName、url。
 * Its callers open it only when logged in, so pages of the app host get the token.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_web_view)
public class AirmailH5Activity extends BaseActivity {
    @Id(R.id.progressBar1)
    private ProgressBar progressBar1;
    @Id(R.id.wvb_web)
    private WebView wvb_web;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        // Without extras the screen stays blank: the title, the settings and the clients are never
        // set up, and nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        tvw_title.setText(bundle.getString("titleName"));
        WebSettings webSettings = wvb_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Web links stay here; other schemes (tel:, payment apps) open their own app.
        wvb_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any http or https URL on any host is loaded here through loadH5, so it gets the
                // token only when its host matches the base URL's host.
                if (url.startsWith("http")) {
                    loadH5(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show(AirmailH5Activity.this, "没有可以打开该链接的应用");
                    }
                }
                // Returning true tells the WebView that this method handled the navigation, so the
                // WebView never loads the URL on its own; in the in-app case loadH5 has already
                // started the load.
                return true;
            }
        });
        wvb_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        loadH5(bundle.getString("url"));
    }

    private void loadH5(String url) {
        // A null or empty URL is ignored and the current page stays.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            // For example "/fee/list" becomes AppConfig.baseURL + "/fee/list", which then has the
            // base host and passes the token check below.
            url = AppConfig.baseURL + url;
        }
        String token = SharedPrefrenceUtil.getToken();
        Uri target = Uri.parse(url);
        // The token goes only to pages whose host equals the base URL's host, ignoring case; URLs
        // with no host, such as tel: links, never get it. A URL that already has a query string
        // gets "&Access-Token=..." and one without gets "?Access-Token=...".
        if (!StringUtil.isEmpty(token) && target.getHost() != null
                && target.getHost().equalsIgnoreCase(Uri.parse(AppConfig.baseURL).getHost())) {
            url += (url.contains("?") ? "&" : "?") + "Access-Token=" + token;
        }
        wvb_web.loadUrl(url);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only on the first page does the key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvb_web.canGoBack()) {
            wvb_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
