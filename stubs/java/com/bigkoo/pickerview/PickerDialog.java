// Part of the replacement of Android-PickerView 3.x (com.bigkoo.pickerview): the dialog that
// OptionsPickerView and CityPicker (com.lljjcoder.citypickerview) both show, a Cancel / title /
// Confirm bar over the wheels, which are platform NumberPickers. Either button dismisses the dialog
// before its listener runs.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class PickerDialog {

    public final Dialog dialog;
    public final LinearLayout bar;
    public final Button cancel;
    public final Button confirm;

    /** @param onCancel, onConfirm may be null: the button then only dismisses */
    public PickerDialog(Context context, String title, View wheels, final View.OnClickListener onCancel,
                        final View.OnClickListener onConfirm) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.onClick(v);
                }
            }
        });
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
    }

    /** A wheel that takes no keyboard focus; text colour and size apply from API 29, where the platform allows them. */
    public static NumberPicker wheel(Context context, int textColor, int textSizeSp) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            // NumberPicker.setTextSize takes pixels, so the sp size is scaled first: 18 sp at a
            // scaledDensity of 3 becomes 54 px.
            wheel.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        }
        return wheel;
    }

    /** Replaces the wheel's rows with values (at least one) and selects index. */
    public static void fill(NumberPicker wheel, String[] values, boolean cyclic, int index) {
        // Dropping the old labels first keeps NumberPicker from indexing the previous, possibly
        // shorter, array while the range changes, and the new labels go in only after the range,
        // since setDisplayedValues needs at least max - min + 1 entries.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(index);
    }
}
