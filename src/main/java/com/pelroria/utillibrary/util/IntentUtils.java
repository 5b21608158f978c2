/*
 * Reads a single extra from an Intent as an Object, returning null for a null Intent or key
 * instead of throwing, so the caller casts the result.
 */
package com.pelroria.utillibrary.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intent取值工具.
 */
public class IntentUtils {

    private IntentUtils() {
        throw new UnsupportedOperationException("不能初始化IntentUtils");
    }

    /**
     * 取Intent中key对应的extra, 无Intent、无extras或无此key时为null
     */
    public static Object get(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        // getExtras is null when the Intent carries no extras, so that case is checked before the
        // lookup.
        return extras == null ? null : extras.get(key);
    }
}
