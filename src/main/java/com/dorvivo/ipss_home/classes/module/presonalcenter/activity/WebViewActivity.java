/*
 * Shows either a web page or an HTML snippet passed in the extras, with title as the header text.
 * When type is "1", content is wrapped in a font tag, passed through HTMLDecoder and loaded
 * inline. Otherwise url is loaded. A chrome client drives the progress bar, the back key walks the
 * WebView history before leaving, and links are loaded in the same view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.HTMLDecoder;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.velvivia.jx_home.R;

/**
* WebView
*/
@Head(R.layout.activity_head)
@Layout(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity{
	@Id(R.id.progressBar1)
	private ProgressBar progressBar1;
	@Id(R.id.wvb_web)
	private WebView wvb_web;

	@Id(R.id.id_title)
	private TextView tvw_title ;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Override
	public void initPresenterComple() {
		
	}
	@Override
	public void initView() {
	  Bundle bundle=getIntent().getExtras();
	  if(bundle!=null){
		  String title=bundle.getString("title");
		  String url=bundle.getString("url");
		  String type=bundle.getString("type");
		  String content=bundle.getString("content");
		  if(!StringUtil.isEmpty(title)){
			  tvw_title.setText(title);
		  }
		  wvb_web.setWebViewClient(new WebViewClientDemo());  
		  WebSettings webSettings = wvb_web.getSettings();
		  webSettings.setJavaScriptEnabled(true);  
		  webSettings.setSupportZoom(true);
		  webSettings.setLoadWithOverviewMode(true);
		  webSettings.setUseWideViewPort(true);
		  webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
	      webSettings.setBuiltInZoomControls(true);
	      webSettings.setNeedInitialFocus(true);
	      webSettings.setLoadsImagesAutomatically(true);
		  // 设置webview推荐使用的窗口  
	      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	      // Only the exact string "1" selects inline content; a missing or different type falls
	      // through to loadUrl.
	      if(!StringUtil.isEmpty(type) && "1".equals(type)){
	    	  content = "<font size='13'>"+content+"</font>";
	    	  // The snippet is decoded after wrapping, so the added font tag passes through
	    	  // HTMLDecoder along with the content.
	    	  wvb_web.loadData(HTMLDecoder.decode(content),"text/html;charset=UTF-8","utf-8");
		  }else{
			  wvb_web.loadUrl(url);
		  }
		  wvb_web.setWebChromeClient(new WebChromeClient(){
			  @Override
			  public void onProgressChanged(WebView view, int newProgress) {
		            // The bar is hidden at 100 and shown again when any later load reports less.
		            if (newProgress == 100) {
		            	progressBar1.setVisibility(View.GONE);
		            } else { 
		            	progressBar1.setVisibility(View.VISIBLE);
		            	progressBar1.setProgress(newProgress);
		            }
		        }	  
		  });
	  } 
	}
	@Override
	public void onLick(View v) {
		 switch(v.getId()){
		 case R.id.id_title_menu :
			  finish();
		 break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; the activity closes only when there is no
		// page to return to.
		if (keyCode == KeyEvent.KEYCODE_BACK && wvb_web.canGoBack()) {
			wvb_web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	} 
	private class WebViewClientDemo extends WebViewClient {             
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Loading the link in this same view and returning true keeps navigation inside the
			 // app rather than handing the link to another app.
			 view.loadUrl(url);
			 return true;
		 }
	 }
}
