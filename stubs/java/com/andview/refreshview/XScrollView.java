// Replacement of the XRefreshView library's XScrollView (com.andview.refreshview): a plain
// ScrollView, as its callers only show or hide it.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
