/*
 * A FrameLayout holding a single ViewPager, whose adapter is rebuilt from a list of image URLs on
 * each setImageResources call and loads the images with Glide. An optional auto-advance loop runs
 * on the main thread every 3 seconds and wraps from the last page back to the first. The loop
 * follows the view's window: detaching cancels it, and attaching restarts it if auto cycling was
 * requested, so a banner that is off screen stops posting.
 */
package com.dorvivo.ipss_home.classes.genneral.view.cycleView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * Banner: pages through image URLs (every 3 s when auto cycling) and reports taps with the
 * image's position.
 */
public class ImageHomeCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    private ViewPager pager;
    /**
     * Remembered so that onAttachedToWindow knows whether to restart the loop.
     */
    private boolean autoCycle;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page back to 0: with 4 images, page 3 goes to (3+1)%4
                // = 0. With 0 or 1 pages nothing moves, but the loop still reschedules itself.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, 3000);
        }
    };

    public ImageHomeCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(final ArrayList<String> urls, final ImageCycleViewListener listener,
                                  boolean isAutoCycle, final ImageView.ScaleType scaleType) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the caller's list directly; the list is not copied.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, which is what instantiateItem
                // returns and destroyItem removes.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new ImageView with no recycling, and destroyItem detaches that
                // view when the pager drops the page.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(scaleType);
                Glide.with(getContext()).load(urls.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.banner_default)).into(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the index into urls, captured when the page was created.
                            listener.onImageClick(position, v);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        autoCycle = isAutoCycle;
        // Cancels any loop from an earlier call before starting a new one, so repeated calls never
        // stack loops.
        handler.removeCallbacks(next);
        if (autoCycle) {
            handler.postDelayed(next, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            // Removed first in case a loop is still pending, so a second attach does not double
            // the cycling speed.
            handler.removeCallbacks(next);
            handler.postDelayed(next, 3000);
        }
    }
}
