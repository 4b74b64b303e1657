/*
 * Shows a swipeable gallery of images passed in the extras as imgPath, with picPathType forwarded
 * to ViewPicAdapter and showIndex choosing the first page. Pressing back closes the screen through
 * PageJumpAnim's scale exit.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.PageJumpAnim;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ViewPicAdapter;
import com.velvivia.jx_home.R;

/**
 *
 * 图片详情ACtivity
 */
@Layout(R.layout.activity_view_pic)
public class ViewPicActivity extends BaseActivity {
	private Activity activity;
	private ViewPager vpgr_img;
	private ViewPicAdapter adapter;
    private String imgPath[];//图片路径
    private String picPathType;//指名图片路径字段先决条件

	/**
	 * getInt returns 0 when showIndex is missing, so the gallery then opens on the first image.
	 */
	private int showIndex = 0;
	@Override
	public void initView() {
		vpgr_img = (ViewPager) this.findViewById(R.id.vpgr_img);
		activity = this;
	    Bundle bundle = getIntent().getExtras();
	    if(null!=bundle){
	    	imgPath = bundle.getStringArray("imgPath");
	    	picPathType = bundle.getString("picPathType");
	    	showIndex = bundle.getInt("showIndex");
	    	// The adapter is set only when there is at least one path and a non-empty picPathType;
	    	// otherwise the pager stays empty.
	    	if(null!=imgPath && imgPath.length>0 && !StringUtil.isEmpty(picPathType)){
		    	adapter = new ViewPicAdapter(this,imgPath,picPathType);
		    	vpgr_img.setAdapter(adapter);
		        vpgr_img.setCurrentItem(showIndex);
	    	}
	    }
	}
	@Override
	public void initPresenterComple() {
		
	}
	
	/**
	 * 设置返回
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	switch (keyCode) {
	 		case KeyEvent.KEYCODE_BACK:
	 			// Only the first back event closes the page. Auto-repeat events fall through to
	 			// default and are handled by super.
	 			if(event.getRepeatCount()==0){
	 				PageJumpAnim.finishActivity_scale(this);
	 				return true;
	 			}
	 		default:break;
	 	}
	 	return super.onKeyDown(keyCode, event);
    }

}
