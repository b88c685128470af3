/*
 * Reads the result map of an authorization call: resultStatus, result and memo are copied
 * directly, then result is split on & into key=value pairs from which result_code, auth_code and
 * alipay_open_id are kept. Any key that is absent leaves its field null, and a null map leaves
 * every field null.
 */
package com.main.JFAndroidClient.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果; result 形如 success=true&result_code=200&auth_code=xxx&alipay_open_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets 是否去掉值两端的引号/括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) return;

        // 解析 k=v&k=v
        for (String pair : result.split("&")) {
            int idx = pair.indexOf('=');
            // Pairs with no = or with an empty key are skipped; only the first = splits, so a
            // value may contain =. Example: auth_code=a=b gives key auth_code and value a=b.
            if (idx <= 0) continue;
            String k = pair.substring(0, idx).trim();
            String v = removeBrackets(pair.substring(idx + 1), removeBrackets);
            if (k.equals("result_code")) {
                resultCode = v;
            } else if (k.equals("auth_code")) {
                authCode = v;
            } else if (k.equals("alipay_open_id")) {
                alipayOpenId = v;
            }
        }
    }

    // 去掉两端的引号, 以及包裹值的 {} / []
    private String removeBrackets(String str, boolean remove) {
        // With remove false or an empty value the string comes back untrimmed.
        if (!remove || TextUtils.isEmpty(str)) return str;
        str = str.trim();
        // Quotes are stripped first, then one outer {} or [] pair. Example: "{abc}" becomes {abc},
        // then abc.
        if (str.startsWith("\"")) str = str.substring(1);
        if (str.endsWith("\"")) str = str.substring(0, str.length() - 1);
        if ((str.startsWith("{") && str.endsWith("}")) || (str.startsWith("[") && str.endsWith("]"))) {
            str = str.substring(1, str.length() - 1);
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
