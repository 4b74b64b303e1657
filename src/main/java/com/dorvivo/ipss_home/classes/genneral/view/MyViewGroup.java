/*
 * Adds nothing to FlowLayout; it is the same wrapping row under another name.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping row of facility labels (a FlowLayout).
 */
public class MyViewGroup extends FlowLayout {

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
