/*
 * A TextView styled in code as a red pill-shaped badge with white centred text.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red rounded badge with white text (unread count).
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A radius far above the badge height rounds the short sides fully, giving a pill or a
        // circle.
        bg.setCornerRadius(100);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // The padding is in raw pixels and does not scale with density; text size 10 is in sp.
        setPadding(8, 0, 8, 0);
    }
}
