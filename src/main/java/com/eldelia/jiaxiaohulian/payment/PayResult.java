/*
 * Splits a raw pay result on semicolons and keeps the text inside the braces of resultStatus,
 * result and memo; empty input leaves all three null.
 */
package com.eldelia.jiaxiaohulian.payment;

import android.text.TextUtils;

/**
 * 支付宝支付结果，PayTask.pay 返回的字符串形如
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result because both start with "result"; in the
            // reverse order the status would be stored under result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // For "resultStatus={9000}" the prefix ends at index 14 and the last brace is at index 18,
        // giving "9000"; a part that lacks the prefix or a closing brace gives an empty string.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
