/*
 * Checks the values of a JSON object against an ordered list of rules, stops at the first failure
 * and shows its hint as a toast. Each rule looks up a value by its code, tests it for emptiness if
 * asked to, and then tests a regular expression if one is set. Hint text falls back from the
 * rule's own hint to its name and then to its code.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 验证
 */
public class VerifyFactory {

    /**
     * Used only to show the failure toasts.
     */
    private Context mContext;

    private VerifyFactory(Context context) {
        mContext = context;
    }

    public static VerifyFactory newInstance(Context context) {
        return new VerifyFactory(context);
    }

    /**
     * Returns true when there are no rules. Example: with two rules where the first value is empty
     * and required, the method shows one toast and returns false without evaluating the second
     * rule.
     */
    public boolean verify(List<VerifyMsg> verifyMsgs, JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(verifyMsgs)) {
            for (VerifyMsg verifyMsg : verifyMsgs) {
                // The value is read from the JSON object by the rule's verify code.
                Object jsonValue = JSONUtils.getJSONValue(jsonObject, verifyMsg.getVerifyCode());
                //验证是否为空
                if (verifyMsg.isVerifyEmpty() && EmptyUtils.isEmpty(jsonValue)) {
                    ToastUtils.showShortToast(mContext, getEmptyHint(verifyMsg));
                    return false;
                }
                //验证正则表达式
                if (EmptyUtils.isNotEmpty(verifyMsg.getRegularExp()) && EmptyUtils.isNotEmpty(jsonValue)) {
                    // A blank value, allowed when the empty check is off, is not matched. find()
                    // accepts a match anywhere, so the pattern needs ^ and $ to test the whole
                    // value.
                    Matcher matcher = Pattern.compile(verifyMsg.getRegularExp()).matcher(String.valueOf(jsonValue));
                    // The expression is compiled on every call. An invalid expression throws
                    // PatternSyntaxException from compile.
                    if (!matcher.find()) {
                        ToastUtils.showShortToast(mContext, getRegularHint(verifyMsg));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Example: with no custom hint and the name "Phone", the result is "Phone不能为空!". With neither
     * hint nor name, the verify code is used instead.
     */
    private String getEmptyHint(VerifyMsg verifyMsg) {
        if (EmptyUtils.isNotEmpty(verifyMsg.getEmptyHint())) {
            return verifyMsg.getEmptyHint();
        } else if (EmptyUtils.isNotEmpty(verifyMsg.getVerifyName())) {
            return verifyMsg.getVerifyName() + "不能为空!";
        } else {
            return verifyMsg.getVerifyCode() + "不能为空!";
        }
    }

    /**
     * A regex failure without its own hint reuses the empty-value message.
     */
    private String getRegularHint(VerifyMsg verifyMsg) {
        if (EmptyUtils.isNotEmpty(verifyMsg.getRegularExpHint())) {
            return verifyMsg.getRegularExpHint();
        }
        return getEmptyHint(verifyMsg);
    }
}
