/*
 * Builds thumbnail ImageViews for image lists and opens ViewPicActivity on the full list when one
 * is tapped. The two initShowImg methods differ in size: a new view gets 55dp with 3dp margins, a
 * caller-supplied one 60dp with 6dp. Both store a ViewPicBean with the whole path array and the
 * thumbnail's index as the view's tag, then load the url through PicassoHelper. initImg sets a
 * local drawable and a String tag instead and adds no listener. The context must be an Activity,
 * since the click handler casts it for the page transition.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvivo.ipss_home.classes.genneral.model.ViewPicBean;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ViewPicActivity;

public class ShowRepairImgHandle {
    private Context mContext;

    public ShowRepairImgHandle(Context context) {
        mContext = context;
    }

    /**
     * url is the thumbnail to load, while list and showIndex are what the viewer receives, e.g.
     * one thumbnail out of five passes all five paths plus its own index.
     */
    public ImageView initShowImg(String url, String[] list, int showIndex) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(55), ScreenUtils.dp2px(55));
        layoutParams.leftMargin = ScreenUtils.dp2px(3);
        layoutParams.rightMargin = ScreenUtils.dp2px(3);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(showLargeImg_onClick);

        ViewPicBean bean = new ViewPicBean();
        bean.setImgPath(list);
        bean.setShowIndex(showIndex);
        imageView.setTag(bean);

        PicassoHelper.load(mContext, url, imageView);

        return imageView;
    }

    /**
     * Same as the other overload but reuses the given view and sizes it at 60dp with 6dp margins;
     * the LinearLayout params mean the view belongs in a LinearLayout.
     */
    public ImageView initShowImg(ImageView imageView, String url, String[] list, int showIndex) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        layoutParams.leftMargin = ScreenUtils.dp2px(6);
        layoutParams.rightMargin = ScreenUtils.dp2px(6);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(showLargeImg_onClick);

        ViewPicBean bean = new ViewPicBean();
        bean.setImgPath(list);
        bean.setShowIndex(showIndex);
        imageView.setTag(bean);

        PicassoHelper.load(mContext, url, imageView);

        return imageView;
    }

    /**
     * Tags the view with path rather than a ViewPicBean, so showLargeImg_onClick must not be
     * attached to it, as its cast would fail.
     */
    public ImageView initImg(ImageView imageView, String path, int image) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        layoutParams.leftMargin = ScreenUtils.dp2px(6);
        layoutParams.rightMargin = ScreenUtils.dp2px(6);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(path);
        imageView.setImageResource(image);
        return imageView;
    }

    /**
     * Reads the ViewPicBean tag set by initShowImg and passes the paths, the type string "url" and
     * the start index to ViewPicActivity in a Bundle.
     */
    public View.OnClickListener showLargeImg_onClick = new View.OnClickListener() {
        public void onClick(View v) {
            ViewPicBean bean = (ViewPicBean) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putStringArray("imgPath", bean.getImgPath());
            bundle.putString("picPathType", "url");
            bundle.putInt("showIndex", bean.getShowIndex());
            PageJumpAnim.startActivity_scale((Activity) mContext, ViewPicActivity.class, bundle);
        }
    };
}
