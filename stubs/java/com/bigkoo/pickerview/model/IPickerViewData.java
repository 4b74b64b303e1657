// Replacement of Android-PickerView 3.x (com.bigkoo.pickerview): an item that gives the text the picker shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
