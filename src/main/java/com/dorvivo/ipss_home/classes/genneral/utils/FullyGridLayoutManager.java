/*
 * Auto-measure lets a wrap_content RecyclerView take the height of its laid-out rows, and turning
 * off vertical scrolling leaves scroll gestures to the enclosing page.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for lists placed inside scrolling pages: the grid takes the full height of its rows and
 * does not scroll by itself, so the page scrolls as one.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
