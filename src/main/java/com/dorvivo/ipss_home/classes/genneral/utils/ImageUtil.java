/*
 * A single static helper; Glide is bound to the view's own context, so the load follows the
 * lifecycle of the screen that holds the view.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvivia.jx_home.R;

public class ImageUtil {

    /** Loads a (head) picture URL into the view; the default head shows while loading or on error. */
    public static void loadImage(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.comm_ico_head).error(R.drawable.comm_ico_head);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
