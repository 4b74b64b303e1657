// Stand-in for Umeng share/login (com.umeng.socialize.weixin.view): base of the WeChat callback
// screen. With no Umeng there is nothing to forward, so it is a plain activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
