/*
 * Copies the resultStatus, result, memo and extData entries of a string map into fields and
 * ignores other keys; a null map leaves all four null. toString prints the first three only.
 */
package com.pelroria.app_library.entity;

import android.text.TextUtils;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.Map;

public class AliPayResult extends BaseObj {
    private String resultStatus;
    private String memo;
    private String result;
    private String extData;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are compared with TextUtils.equals, so a null key matches none of the four names
        // and is skipped.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            } else if (TextUtils.equals(key, "extData")) {
                extData = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    public String getExtData() {
        return extData;
    }
}
