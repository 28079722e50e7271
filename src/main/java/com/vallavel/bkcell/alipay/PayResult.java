package com.vallavel.bkcell.alipay;

import android.text.TextUtils;

/**
 * The answer of PayTask.pay, a string of the form
 * resultStatus={9000};result={...};memo={...} with the parts in any order. Only the status
 * and the memo are kept; a part that is missing reads as an empty string.
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
    }

    /**
     * The text between "key={" and the "}" that ends the part, which is the one before the next
     * ";otherKey={" or the end of the string; the value itself may hold braces and semicolons.
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
        if (start < 0) {
            return "";
        }
        start = content.indexOf(prefix, start) + prefix.length();
        int end = content.length();
        for (String other : KEYS) {
            int next = content.indexOf(";" + other + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        if (end > start && content.charAt(end - 1) == '}') {
            end--;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
