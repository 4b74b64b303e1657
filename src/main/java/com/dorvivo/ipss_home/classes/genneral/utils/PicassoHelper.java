/*
 * Wraps Picasso image loading into an ImageView behind static overloads that differ in sizing and
 * in which placeholder and error drawables they set. The sizing is a fixed resize, fit, fit with
 * center crop, or the image's natural size. Every network overload first passes the path through
 * imgPath, which turns a relative path into a full URL; loadPathImg reads a local file instead.
 * The tagged requests carry the Context as their tag, so calRequest with that Context cancels
 * them.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoHelper {
    public static void load(Context context, String path, ImageView imageView, int width, int height, int drawable) {

        // Relative paths get AppConfig.baseURL prepended; only a path containing "http:" or
        // "https:" is used as given.
        path = imgPath(path);

        // The image is resized to exactly width by height pixels, and no error drawable is set.
        Picasso.with(context)
                .load(path)
                .resize(width, height)
                .placeholder(drawable)
                .tag(context)
                .into(imageView);
    }

    /**
     * When StringUtil.isEmpty reports the path empty, nothing is requested and the view keeps its
     * current image. Otherwise the image fills the view, center-cropped, with R.drawable.defualt
     * shown on failure.
     */
    public static void load(Context context, String path, ImageView imageView) {
        if (!StringUtil.isEmpty(path)) {
            path = imgPath(path);
            Picasso.with(context)
                    .load(path)
                    .error(R.drawable.defualt)
                    .tag(context)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }


    /**
     * One drawable serves both as the placeholder while loading and as the error image.
     */
    public static void load(Context context, String path, ImageView imageView, int drawable) {
        path = imgPath(path);
        Picasso.with(context)
                .load(path)
                .tag(context)
                .fit()
                .placeholder(drawable)
                .error(drawable)
                .into(imageView);
    }

    public static void load(Context context, String path, ImageView imageView, int defaultDrawable, int errorDrawble) {
        path = imgPath(path);
        Picasso.with(context)
                .load(path)
                .fit()
                .tag(context)
                .placeholder(defaultDrawable)
                .error(errorDrawble)
                .into(imageView);
    }

    /**
     * Only an error drawable is given here; no placeholder is set.
     */
    public static void loadWithError(Context context, String path, ImageView imageView, int errordrawable) {
        path = imgPath(path);
        Picasso.with(context)
                .load(path)
                .fit()
                .tag(context)
                .error(errordrawable)
                .into(imageView);
    }

    /**
     * Unlike the other overloads, this one neither fits nor resizes, so the image keeps its
     * natural size.
     */
    public static void loadUnfit(Context context, String path, ImageView imageView, int defaultDrawable, int errorDrawble) {
        path = imgPath(path);
        Picasso.with(context)
                .load(path)
                .tag(context)
                .placeholder(defaultDrawable)
                .error(errorDrawble)
                .into(imageView);
    }


    public static void load(Context context, String path, ImageView imageView, int width, int height, int placeholder, int error) {
        path = imgPath(path);
        Picasso.with(context)
                .load(path)
                .fit()
                .tag(context)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    /**
     * Cancels pending requests whose tag equals tag; pass the same Context given to the load
     * calls, since they tag with it.
     */
    public static void calRequest(Context mContext, Object tag) {
        Picasso.with(mContext).cancelTag(tag);
    }

    /**
     * Loads from a local file without imgPath, so no base URL is added. It uses
     * MApplication.mContext and sets no tag, and a null view returns before any request.
     */
    public static void loadPathImg(final String path, final ImageView imgView) {
        if (imgView==null) return;
        Picasso.with(MApplication.mContext).load(new File(path)).into(imgView);
    }


    public static String imgPath(String path) {
        // A null path is returned unchanged, and so is one containing "http:" or "https:".
        if (path != null && !path.contains("http:") && !path.contains("https:")) {
            // Example: "images/a.png" becomes AppConfig.baseURL followed directly by
            // "images/a.png", with no separator inserted between them.
            path = AppConfig.baseURL + path;
        }
        return path;
    }

}
