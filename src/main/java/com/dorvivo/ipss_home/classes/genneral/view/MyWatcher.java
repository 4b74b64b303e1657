/*
 * Trims an editable number in afterTextChanged and makes at most one edit per pass.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount input to at most intDigits digits before the point and decimalDigits after it
 * (MyWatcher(5, 2): "123456" becomes "12345", "1.234" becomes "1.23"); a leading "." becomes "0.".
 */
public class MyWatcher implements TextWatcher {
    private int intDigits;
    private int decimalDigits;

    public MyWatcher(int intDigits, int decimalDigits) {
        this.intDigits = intDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            // Editing inside afterTextChanged calls the watchers again, so the new text "0." is
            // checked on the next pass.
            return;
        }
        int dot = text.indexOf('.');
        if (dot < 0) {
            if (text.length() > intDigits) {
                s.delete(intDigits, text.length());
            }
        } else if (dot > intDigits) {
            // Drops the extra integer digits just before the point: with 5 integer digits,
            // "1234567.8" loses "67" and becomes "12345.8".
            s.delete(intDigits, dot);
        } else if (text.length() - dot - 1 > decimalDigits) {
            // Cuts surplus decimals without rounding, so "1.239" becomes "1.23".
            s.delete(dot + 1 + decimalDigits, text.length());
        }
    }
}
