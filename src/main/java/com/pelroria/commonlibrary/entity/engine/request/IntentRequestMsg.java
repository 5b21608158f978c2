/*
 * Carries a key and an arbitrary value for an intent request. initData resolves the key through
 * the string helper, then hands the resolved key to the base class as its fallback key;
 * intentValue is never touched there.
 */
package com.pelroria.commonlibrary.entity.engine.request;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.res.StringHelper;

public class IntentRequestMsg extends BaseRequestMsg {
    private String intentKey;
    private Object intentValue;

    public void initData(StringHelper stringHelper) {
        if (intentKey != null) {
            intentKey = stringHelper.getStringText(intentKey);
        }
        // The key passed here may be null when none was set. The base keeps it only if its own
        // stringHelper.getString lookup comes back empty.
        super.initData(stringHelper, intentKey);
    }

    public String getIntentKey() {
        return intentKey;
    }

    public void setIntentKey(String intentKey) {
        this.intentKey = intentKey;
    }

    public Object getIntentValue() {
        return intentValue;
    }

    public void setIntentValue(Object intentValue) {
        this.intentValue = intentValue;
    }
}
