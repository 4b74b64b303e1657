// Replacement of PictureSelector 2.x (com.luck.picture.lib): full-screen image preview. Swipe
// between the images; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(PictureSelector.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        List<String> extra = getIntent().getStringArrayListExtra(PictureSelector.EXTRA_PATH);
        final List<String> paths = extra == null ? new ArrayList<String>() : extra;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final TextView count = new TextView(this);
        count.setTextColor(Color.WHITE);
        count.setGravity(Gravity.CENTER);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView, so the preview has no pinch zoom, unlike PictureSelector's
                // preview, which shows each image in a zoomable view.
                ImageView image = new ImageView(PictureExternalPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = paths.get(position);
                if (path != null && path.startsWith("/")) {
                    Picasso.with(PictureExternalPreviewActivity.this).load(new File(path)).into(image);
                } else {
                    Picasso.with(PictureExternalPreviewActivity.this).load(path).into(image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                count.setText((position + 1) + "/" + paths.size());
            }
        });
        int position = getIntent().getIntExtra(PictureSelector.EXTRA_POSITION, 0);
        if (position >= 0 && position < paths.size()) {
            pager.setCurrentItem(position);
        }
        count.setText(Math.min(position + 1, paths.size()) + "/" + paths.size());
        root.addView(pager);
        root.addView(count, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }
}
