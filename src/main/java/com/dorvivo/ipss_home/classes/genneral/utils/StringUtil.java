/*
 * Null-tolerant string helpers: regex checks for phone numbers and email, and two-decimal
 * formatting of numeric text.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Either a mobile number or a fixed line: an optional area code of 0 plus two or three digits,
     * an optional hyphen, then 7 or 8 digits, so "010-12345678" and "12345678" both match.
     */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** null and "" are empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** An 11-digit mainland mobile number starting 13..19. */
    public static boolean checkMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** A mobile number or a fixed line with optional area code. */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** The number rounded half up to two decimals ("" and non-numbers give "0.00"). */
    public static String saveTow(String num) {
        try {
            // A null input throws inside the try and gives "0.00". toPlainString avoids exponent
            // form, so "1e3" gives "1000.00" and "2.345" gives "2.35".
            return new BigDecimal(num.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}
