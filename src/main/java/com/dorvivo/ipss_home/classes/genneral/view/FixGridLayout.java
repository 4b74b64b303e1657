/*
 * Sets FlowLayout's fixed cell size; each setter triggers a new measure and layout.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping grid whose children all get the same cell size.
 */
public class FixGridLayout extends FlowLayout {

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A fixed size applies only once both width and height are positive.
     */
    public void setmCellWidth(int w) {
        cellWidth = w;
        requestLayout();
    }

    public void setmCellHeight(int h) {
        cellHeight = h;
        requestLayout();
    }
}
