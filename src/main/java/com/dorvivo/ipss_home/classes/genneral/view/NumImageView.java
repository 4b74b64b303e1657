/*
 * Draws the image, then a red circle with a white count in the top-right corner; setNum stores the
 * values and invalidates the view to redraw it.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon with a red count bubble at its top-right corner (hidden at 0); setNum(num, padding) sets
 * the count and the bubble's padding in dp around the digits.
 */
public class NumImageView extends ImageView {
    private int num;
    private float padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num, float padding) {
        this.num = num;
        this.padding = padding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        // Counts above 99 show as "99+".
        String text = num > 99 ? "99+" : String.valueOf(num);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        // The radius is half the larger of the text width and the text size, plus the padding
        // converted from dp. The bubble stays round for one digit and grows for "99+".
        float radius = Math.max(paint.measureText(text), paint.getTextSize()) / 2 + padding * density;
        // The circle touches the view's top and right edges.
        float cx = getWidth() - radius, cy = radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of descent plus ascent (ascent is negative) centres the
        // text vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
