// Replacement of CityPicker (com.lljjcoder.citypickerview): a province / city / district picker in
// a dialog, over a small built-in region table. Confirm reports province, city, district and
// postcode through OnCityItemClickListener.onSelected; cancel calls onCancel.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.PickerDialog;

import java.util.LinkedHashSet;

public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /** province, city, district, postcode */
    private static final String[][] REGIONS = {
            {"北京市", "北京市", "东城区", "100010"},
            {"北京市", "北京市", "西城区", "100032"},
            {"北京市", "北京市", "朝阳区", "100020"},
            {"北京市", "北京市", "海淀区", "100080"},
            {"上海市", "上海市", "黄浦区", "200001"},
            {"上海市", "上海市", "徐汇区", "200030"},
            {"上海市", "上海市", "浦东新区", "200120"},
            {"广东省", "广州市", "天河区", "510630"},
            {"广东省", "广州市", "越秀区", "510030"},
            {"广东省", "广州市", "海珠区", "510220"},
            {"广东省", "深圳市", "福田区", "518000"},
            {"广东省", "深圳市", "南山区", "518000"},
            {"浙江省", "杭州市", "西湖区", "310000"},
            {"浙江省", "杭州市", "上城区", "310000"},
            {"浙江省", "宁波市", "海曙区", "315000"},
            {"江苏省", "南京市", "玄武区", "210000"},
            {"江苏省", "苏州市", "姑苏区", "215000"},
    };

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String title = "";
        private String titleBackgroundColor = "#FFFFFF";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        /** The province shown first. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /** The platform wheel always shows its own number of rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /**
         * The padding is ignored here, while the library's picker uses it to space the wheel rows.
         */
        public Builder itemPadding(int padding) {
            return this;
        }

        /** Every caller passes false: the district wheel is always shown. */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    private OnCityItemClickListener listener;

    private CityPicker(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(context, wheels, builder.provinceCyclic);
        cityWheel = wheel(context, wheels, builder.cityCyclic);
        districtWheel = wheel(context, wheels, builder.districtCyclic);
        PickerDialog picker = new PickerDialog(context, builder.title, wheels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String[] row = selectedRow();
                    listener.onSelected(row[0], row[1], row[2], row[3]);
                }
            }
        });
        picker.bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        picker.cancel.setTextColor(Color.parseColor(builder.cancelTextColor));
        picker.confirm.setTextColor(Color.parseColor(builder.confirmTextColor));
        dialog = picker.dialog;

        fill(provinceWheel, names(0, null, null), builder.province);
        fill(cityWheel, names(1, current(provinceWheel), null), builder.city);
        fill(districtWheel, names(2, current(provinceWheel), current(cityWheel)), builder.district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, names(1, current(provinceWheel), null), null);
                fill(districtWheel, names(2, current(provinceWheel), current(cityWheel)), null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, names(2, current(provinceWheel), current(cityWheel)), null);
            }
        });
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker wheel = PickerDialog.wheel(context, builder.textColor, builder.textSize);
        wheel.setTag(cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The distinct names in a column, in table order, of the rows under the given parents. */
    private static String[] names(int column, String province, String city) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String[] row : REGIONS) {
            if ((province == null || row[0].equals(province)) && (city == null || row[1].equals(city))) {
                names.add(row[column]);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void fill(NumberPicker wheel, String[] values, String wanted) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(wanted)) {
                index = i;
            }
        }
        PickerDialog.fill(wheel, values, (Boolean) wheel.getTag(), index);
    }

    private static String current(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private String[] selectedRow() {
        String province = current(provinceWheel);
        String city = current(cityWheel);
        String district = current(districtWheel);
        for (String[] row : REGIONS) {
            if (row[0].equals(province) && row[1].equals(city) && row[2].equals(district)) {
                return row;
            }
        }
        return new String[]{province, city, district, ""};
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }
}
