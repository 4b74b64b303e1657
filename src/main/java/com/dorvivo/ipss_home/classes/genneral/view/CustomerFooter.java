/*
 * A centred LinearLayout holding one padded line of text that callers show or hide.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;

/**
 * Footer of refreshable lists: a "no more data" line that show(boolean) shows or hides.
 */
public class CustomerFooter extends LinearLayout {
    private TextView textView;

    public CustomerFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setText("没有更多数据");
        // dp2px keeps the padding at 10dp on any screen density.
        int pad = ScreenUtils.dp2px(10);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView);
    }

    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden footer takes no space.
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
