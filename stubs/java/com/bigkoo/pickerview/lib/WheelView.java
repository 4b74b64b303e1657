// Replacement of Android-PickerView 3.x (com.bigkoo.pickerview): holds the divider style setting
// its callers pass; the picker itself is OptionsPickerView.
package com.bigkoo.pickerview.lib;

public class WheelView {

    public enum DividerType {
        /**
         * Only FILL exists here, while the library also has WRAP.
         */
        FILL
    }
}
