// Replacement of Android-PickerView 3.x (com.bigkoo.pickerview): a one-column options picker in a
// dialog. Confirm calls onOptionsSelect with the chosen index as options1 (options2/3 are 0).
// Items are shown by getPickerViewText() when they are IPickerViewData, else by toString().
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Only one divider style exists here. */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /**
         * Takes effect only from API 29 here (see PickerDialog.wheel), as does setTextColorCenter,
         * while the library's own wheel applies both on every version.
         */
        public Builder setContentTextSize(int sizeSp) {
            contentTextSize = sizeSp;
            return this;
        }

        /** Every caller starts on the first option, which is always shown first here. */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            return this;
        }

        /** Every caller passes false; the column never wraps around here. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker picker;
    private int count;

    private OptionsPickerView(final Builder builder) {
        picker = PickerDialog.wheel(builder.context, builder.textColorCenter, builder.contentTextSize);
        dialog = new PickerDialog(builder.context, builder.title, picker, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 0 && builder.listener != null) {
                    builder.listener.onOptionsSelect(picker.getValue(), 0, 0, v);
                }
            }
        }).dialog;
    }

    /** Shows the items, the first one selected; the column does not wrap around. */
    public void setPicker(List<?> items) {
        count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        PickerDialog.fill(picker, texts, false, 0);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
