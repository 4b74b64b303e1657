/*
 * Builds five ImageViews in code and redraws all of them from starMark whenever it changes.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars. While clickable, tapping the n-th star sets the mark to n (starts at 0).
 */
public class StarBar extends LinearLayout {
    private float starMark;
    private boolean canClick = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            // A final copy for each star that its listener captures; the first star sets mark 1.
            final int mark = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canClick blocks only taps; getStarMark still returns the last mark.
                    if (canClick) {
                        starMark = mark;
                        update();
                    }
                }
            });
            addView(star);
        }
        // First draw with mark 0, so every star starts empty.
        update();
    }

    private void update() {
        // A star is on when its index is below the mark: with mark 3, indexes 0 to 2 are on and 3
        // and 4 are off.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starMark
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public float getStarMark() {
        return starMark;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
