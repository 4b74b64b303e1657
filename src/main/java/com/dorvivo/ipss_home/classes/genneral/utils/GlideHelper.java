/*
 * Loads images into ImageViews with Glide, first turning relative paths into full URLs under
 * AppConfig.baseURL.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvivo.ipss_home.config.AppConfig;

public class GlideHelper {

    public static void load(Context ctx, String url, ImageView imageView, int drawableId){
        String imgpath =  imgPath(url);
        // The same drawable serves as the placeholder while loading and as the image on failure.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(drawableId).error(drawableId);
        Glide.with(ctx).load(imgpath).apply(requestOptions).into(imageView);
    }


    public static String imgPath(String imgPath) {
        String realPath = imgPath;
        // A path containing "http" anywhere is kept; "img/a.png" becomes baseURL + "img/a.png";
        // null passes through.
        if(imgPath != null && !imgPath.contains("http")) {
            realPath = AppConfig.baseURL + imgPath;
        }

        return realPath;
    }
}
