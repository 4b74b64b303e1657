/*
 * Pages through an array of image paths, building one full-size ImageView per page.
 * instantiateItem picks the loader from picPathType: "url" uses PicassoHelper.load, "location"
 * uses PicassoHelper.loadPathImg, and any other value adds a page with no image. Tapping a page
 * ends the hosting activity with a scale animation.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.PageJumpAnim;

public class ViewPicAdapter extends PagerAdapter {
    private String[] imgPaths;
    private Context mContext;
    private String picPathType;

    public ViewPicAdapter(Context mContext, String[] imgPaths, String picPathType) {
        this.imgPaths = imgPaths;
        this.mContext = mContext;
        this.picPathType = picPathType;
    }

    @Override
    public int getCount() {
        return imgPaths.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep the
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgPath = imgPaths[position];
        ImageView iv = initImg();
        if ("url".equals(picPathType)) {
            PicassoHelper.load(mContext, imgPath, iv);
        }
        else if ("location".equals(picPathType)) {
            PicassoHelper.loadPathImg(imgPath, iv);
        }

        container.addView(iv);
        return iv;
    }

    private ImageView initImg() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this.img_onClick);
        return imageView;
    }

    /**
     * Field initializers run before the constructor body, so this listener is set before any page
     * is built.
     */
    private View.OnClickListener img_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The context must be an Activity, or this cast throws.
            PageJumpAnim.finishActivity_scale((Activity) mContext);
        }
    };
}
