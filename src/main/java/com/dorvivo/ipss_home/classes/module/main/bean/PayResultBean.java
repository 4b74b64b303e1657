/*
 * Splits a payment answer of the form key={value};key={value} into resultStatus, result and memo.
 * A null answer leaves all three null.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * The answer string of an Alipay payment, split into its parts.
 */
public class PayResultBean {

    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public PayResultBean(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each part between ';' is matched by its leading key. The resultStatus test must come
        // before the result test, because "resultStatus" also starts with "result". Parts that
        // match no key are skipped, and a key that never appears leaves its field null rather than
        // "".
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * Value of "key={value}".
     */
    private String getValue(String content, String key) {
        // This takes the text between the first prefix and the last '}'. For "memo={x}", the
        // prefix "memo={" has length 6, start is 0 and end is 7, so the result is "x". For
        // "memo={}", end is 6, so the result is "". With no '}' or no prefix, the result is "".
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }
}
