/*
 * Builds the keyboard as a view laid over the activity's content frame, and keeps its state only
 * in the given boxes, which are filled from the front. showKeyboard rebuilds the keys before
 * showing them, and every key press rebuilds them again, because current() decides whether
 * provinces or letters are offered. The caller gets the plate from the broadcast, not from a
 * return value.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen keyboard for number plates, shown at the bottom of the activity. Keys fill the first
 * empty box: province abbreviations for the first box, letters and digits for the others; "删除"
 * clears the last filled box. When every box is filled the plate is broadcast with action
 * "me.kevingo.licensekeyboard.input.comp" and extra "LICENSE".
 */
public class LicenseKeyboardUtil {

    private static final String TAG = "license_keyboard";
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";

    private Activity activity;
    private TextView[] boxes;
    private LinearLayout keyboard;

    public LicenseKeyboardUtil(Activity activity, TextView[] boxes) {
        this.activity = activity;
        this.boxes = boxes;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Any keyboard left on this activity by an earlier instance is found by its tag and
        // removed, so only one is ever attached.
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }
        keyboard = new LinearLayout(activity);
        keyboard.setTag(TAG);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#d1d5db"));
        // Clickable, so taps on the gaps between keys do not reach the views underneath.
        keyboard.setClickable(true);
        keyboard.setVisibility(View.GONE);
        content.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void showKeyboard() {
        buildKeys();
        keyboard.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboard.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboard.getVisibility() == View.VISIBLE;
    }

    /** Index of the first empty box, boxes.length when all are filled. */
    private int current() {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].getText().length() == 0) {
                return i;
            }
        }
        return boxes.length;
    }

    private void buildKeys() {
        keyboard.removeAllViews();
        // Provinces are offered only while the first box is empty; once it is filled, letters and
        // digits follow.
        String keys = current() == 0 ? PROVINCES : LETTERS;
        LinearLayout row = null;
        // The bound is inclusive, which gives one extra key for delete, and a new row starts every
        // 10 keys: LETTERS has 34 keys, so 35 buttons make rows of 10, 10, 10 and 5, with delete
        // last.
        for (int i = 0; i <= keys.length(); i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(activity);
                keyboard.addView(row);
            }
            final String key = i < keys.length() ? String.valueOf(keys.charAt(i)) : "删除";
            Button button = new Button(activity);
            button.setText(key);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onKey(String key) {
        int index = current();
        if ("删除".equals(key)) {
            if (index > 0) {
                // Clears the box before the first empty one, which is the last filled box when
                // boxes are filled in order; with nothing filled, delete does nothing.
                boxes[index - 1].setText("");
            }
        } else if (index < boxes.length) {
            boxes[index].setText(key);
            // Only filling the last box sends the plate; once all boxes are full, index equals
            // boxes.length and letter keys are ignored.
            if (index == boxes.length - 1) {
                StringBuilder plate = new StringBuilder();
                for (TextView box : boxes) {
                    plate.append(box.getText());
                }
                activity.sendBroadcast(new Intent("me.kevingo.licensekeyboard.input.comp").putExtra("LICENSE", plate.toString()));
            }
        }
        // Rebuilt so that clearing or filling the first box switches between the province set and
        // the letter set.
        buildKeys();
    }
}
