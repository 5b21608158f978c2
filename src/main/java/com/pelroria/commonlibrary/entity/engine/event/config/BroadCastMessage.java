package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * A local broadcast an event sends: its action and the params put into the intent as extras.
 * Params may hold "${key}" placeholders, filled from the event data by initParam.
 */
public class BroadCastMessage extends BaseObj {

    //广播的action
    private String action;
    //广播携带的参数
    private JSONObject params;
    private JSONObject paramsKeys;

    /**
     * Resolves the action (string resource name or literal) and the system expressions of the
     * params, then gathers the "${}" keys that initParam fills.
     */
    public void initData(StringHelper stringHelper) {
        action = stringHelper.getStringText(action);
        RegexHelper.replaceSys(params);
        paramsKeys = RegexHelper.getReplaceKeys(params);
    }

    public void initParam(Object entity) {
        RegexHelper.replace(params, paramsKeys, entity);
    }

    /**
     * 发送广播: params become the intent extras.
     */
    public void sendBroadCast(Context context) {
        BroadCastUtils.getInstance(context).putIntent(params).sendBroadCast(action);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
