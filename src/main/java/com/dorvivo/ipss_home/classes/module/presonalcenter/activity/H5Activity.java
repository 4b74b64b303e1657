/*
 * Shows an H5 page in a WebView and exposes a JavaScript bridge named jsObj to it, using the shop
 * bridge when the extra type is "shop". initView reads the extras, sets up the WebView and its
 * clients, then calls loadH5, which prefixes relative paths with the base URL and adds the stored
 * token for the app's host unless isNotNeedLogin is set. Payments start in the presenter through
 * payOrder. Their results arrive through the static payCallback and wait in payResult until a
 * registered screen pushes them to the page's payCallback function. The static instance names the
 * screen most recently initialised or resumed, and onDestroy clears it only if it still names that
 * screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.AlertDialog;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IH5View;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JS0bjectShop;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JSObject;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.H5Presenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IH5Presenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

/**
 * H5 页面：extras titleName、url（相对路径前加 AppConfig.baseURL）、isNotNeedLogin、type（"shop" 用商城 JS 对象）。
 * 页面通过 "jsObj" 调用 App；支付结果经 payCallback 交回页面。
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_web_view)
public class H5Activity extends BaseActivity implements IH5View {
    @Id(R.id.progressBar1)
    private ProgressBar progressBar1;
    @Id(R.id.wvb_web)
    private WebView wvb_web;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    /** The H5 page on screen, which receives the payment results. */
    private static H5Activity instance;
    /** Payment result not yet handed to a page; null when none is waiting. */
    private static Boolean payResult;

    private IH5Presenter ih5Presenter;
    private boolean isNotNeedLogin;

    @Override
    public void initPresenterComple() {
        ih5Presenter = new H5Presenter(this, this);
    }

    @Override
    public void initView() {
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // A missing bundle is replaced by an empty one, so setup still runs: the title is null,
        // isNotNeedLogin is false, the default bridge is used, and loadH5 ignores the null url.
        if (bundle == null) {
            bundle = new Bundle();
        }
        tvw_title.setText(bundle.getString("titleName"));
        // This is read before any load, because loadH5 checks it on the first load and on every
        // later in-app load.
        isNotNeedLogin = bundle.getBoolean("isNotNeedLogin", false);

        WebSettings webSettings = wvb_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The bridge is added before the loadH5 call at the end of initView, so the first page can
        // already reach jsObj.
        if ("shop".equals(bundle.getString("type"))) {
            wvb_web.addJavascriptInterface(new JS0bjectShop(this, bundle), "jsObj");
        } else {
            wvb_web.addJavascriptInterface(new JSObject(this, bundle), "jsObj");
        }
        // Links to the app host stay here; other hosts and schemes (tel:, payment apps) open
        // outside the app, away from the jsObj bridge.
        wvb_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isAppHost decides between loading here, with the bridge and possibly the token,
                // and handing the URL to another app. A URL with no host, such as tel: or a custom
                // scheme, always goes outside.
                if (isAppHost(url)) {
                    loadH5(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show(H5Activity.this, "没有可以打开该链接的应用");
                    }
                }
                return true;
            }
        });
        wvb_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again with the current progress.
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

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                // The title menu steps back through the page history first and closes the screen
                // only on the first page, whereas AirmailH5Activity closes at once.
                getGoBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wvb_web.canGoBack()) {
            wvb_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume makes this screen the receiver after another H5Activity in
        // front of it closes. It also delivers a result that arrived while the screen was paused.
        instance = this;
        sendPayResult();
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already hold instance; only the screen that still holds it clears it,
        // so the newer one keeps receiving results.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 支付（JS selectPay）：payType "1" 支付宝，"2" 微信。
     */
    public void payOrder(String orderIds, String payType) {
        // The presenter builds and sends the order request; payType takes the values listed above.
        ih5Presenter.submit(orderIds, payType);
    }

    /**
     * 支付结果回调（支付宝 / 微信），交给页面的 payCallback(true|false)。
     */
    public static void payCallback(boolean isSuccess) {
        // The result is stored first, so when no screen is registered it waits in payResult for
        // the next onResume. Posting through runOnUiThread keeps the WebView call on the UI
        // thread, whatever thread calls this method.
        payResult = isSuccess;
        // The screen is copied to a final local, so the posted Runnable uses the screen seen now
        // even if instance changes before it runs.
        final H5Activity activity = instance;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.sendPayResult();
                }
            });
        }
    }

    /**
     * 新的支付开始时丢弃尚未交给页面的旧结果。
     */
    public static void cancelFlag() {
        payResult = null;
    }

    private void sendPayResult() {
        // Null means nothing is waiting. A Boolean concatenates as true or false, so a success
        // loads "javascript:payCallback(true)". Clearing the field afterwards sends each result to
        // the page once, by whichever of payCallback and onResume runs first.
        if (payResult != null) {
            wvb_web.loadUrl("javascript:payCallback(" + payResult + ")");
            payResult = null;
        }
    }

    /**
     * Relative paths get AppConfig.baseURL; pages of the app host get the token unless
     * isNotNeedLogin is set.
     */
    @Override
    public void loadH5(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = AppConfig.baseURL + url;
        }
        String token = SharedPrefrenceUtil.getToken();
        // The token is skipped when isNotNeedLogin is set, when the stored token is empty, or when
        // the host is not the base host. Otherwise "?" or "&" is chosen by whether a query string
        // exists; for example "/comm/h5/about?doc=about" becomes baseURL +
        // "/comm/h5/about?doc=about&Access-Token=" + token.
        if (!isNotNeedLogin && !StringUtil.isEmpty(token) && isAppHost(url)) {
            url += (url.contains("?") ? "&" : "?") + "Access-Token=" + token;
        }
        wvb_web.loadUrl(url);
    }

    private boolean isAppHost(String url) {
        // Hosts are compared ignoring case. A URL whose parsed host is null, such as a relative
        // path or a tel: link, never counts as the app host.
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.baseURL);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void showTipDialog(String content) {
        new AlertDialog.Builder(this).setMessage(content).setPositiveButton("确定", null).show();
    }

    @Override
    public void getGoBack() {
        // This is part of IH5View, so anything holding this view gets the same back-or-close rule
        // as the title menu.
        if (wvb_web.canGoBack()) {
            wvb_web.goBack();
        } else {
            finish();
        }
    }

    /**
     * Only reached after a WeChat profile request, which this screen never sends.
     */
    @Override
    public void jumpH5Main(String id, String title) {
    }
}
