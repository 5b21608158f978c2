/*
 * Holds the state shared by request messages: a key, a message key, replace and request parameter
 * maps, the expected result type and a request type. initData resolves the strings, applies the
 * RegexHelper system substitutions, chooses the result class and records which entries of each map
 * hold placeholders. initReplaceParam and initRequestParam later fill those entries from a data
 * object using the recorded keys, so they depend on initData having run. The put helpers create a
 * map when none exists yet.
 */
package com.pelroria.commonlibrary.entity.engine.request.base;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class BaseRequestMsg extends BaseObj {
    /**
     * The runtime subclass's simple name, for example IntentRequestMsg for an intent request.
     */
    protected final String TAG = getClass().getSimpleName();
    private String key;
    private String msgKey;
    private JSONObject replaceParam;
    private JSONObject requestParam;
    private String requestParamModelName;
    private Class resultClass;
    private String resultClassName;
    private String requestType;
    private JSONObject replaceParamKeys;
    private JSONObject requestParamKeys;


    /**
     * The key parameter is a fallback, used only when looking it up through the string helper
     * yields nothing.
     */
    public void initData(StringHelper stringHelper, String key) {
        this.key = stringHelper.getString(key);
        this.msgKey = stringHelper.getStringText(this.msgKey);
        // Runs on requestParam before the replaceSys reassignments below, and may receive a null
        // map or model name when none was configured.
        RegexHelper.replaceJSONByRawName(requestParamModelName, requestParam);
        replaceParam = RegexHelper.replaceSys(replaceParam);
        requestParam = RegexHelper.replaceSys(requestParam);
        // An empty name, or any exception while resolving or loading the class (such as a name no
        // class matches), leaves resultClass as JSONObject.class.
        try {
            if (EmptyUtils.isNotEmpty(resultClassName)) {
                resultClassName = stringHelper.getStringText(resultClassName);
                resultClass = Class.forName(resultClassName);
            }else{
                resultClass = JSONObject.class;
            }
        } catch (Exception e) {
            resultClass = JSONObject.class;
        }
        // For example, a custom request passed "customRequest" whose lookup returns empty keeps
        // "customRequest" itself as its key.
        if (EmptyUtils.isEmpty(this.key) && EmptyUtils.isNotEmpty(key)) {
            //未取到资源时使用传入的key
            this.key = key;
        }

        this.requestType = stringHelper.getStringText(requestType);
        //确定替换参数中需要替换的项
        replaceParamKeys = RegexHelper.getReplaceKeys(replaceParam);
        requestParamKeys = RegexHelper.getReplaceKeys(requestParam);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public JSONObject getReplaceParam() {
        return replaceParam;
    }

    public void setReplaceParam(JSONObject replaceParam) {
        this.replaceParam = replaceParam;
    }

    /**
     * Creates an empty map on first read, so this getter never returns null.
     */
    public JSONObject getRequestParam() {
        if (requestParam == null) {
            requestParam = new JSONObject();
        }
        return requestParam;
    }

    public void setRequestParam(JSONObject requestParam) {
        this.requestParam = requestParam;
    }

    public Class getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }

    public String getResultClassName() {
        return resultClassName;
    }

    public void setResultClassName(String resultClassName) {
        this.resultClassName = resultClassName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestParamModelName() {
        return requestParamModelName;
    }

    public void setRequestParamModelName(String requestParamModelName) {
        this.requestParamModelName = requestParamModelName;
    }

    public void putRequestParam(JSONObject requestParam) {
        //如果requestParam为空，就创建requestParam
        if (this.requestParam == null) {
            this.requestParam = new JSONObject();
        }
        this.requestParam.putAll(requestParam);
    }

    public void putRequestParam(String key, Object val) {
        //如果requestParam为空，就创建requestParam
        if (requestParam == null) {
            requestParam = new JSONObject();
        }
        requestParam.put(key, val);
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
     * result.
     */
    public <T> T getRequestParam(String key) {
        if (requestParam != null) {
            return (T) requestParam.get(key);
        }
        return null;
    }

    public void removeRequestParam(String key) {
        if (requestParam != null) {
            requestParam.remove(key);
        }
    }

    public void putReplaceParam(JSONObject replaceParam) {
        //如果replaceParam为空，就创建replaceParam
        if (this.replaceParam == null) {
            this.replaceParam = new JSONObject();
        }
        this.replaceParam.putAll(replaceParam);
    }

    public void putReplaceParam(String key, Object val) {
        //如果replaceParam为空，就创建replaceParam
        if (replaceParam == null) {
            replaceParam = new JSONObject();
        }
        replaceParam.put(key, val);
    }

    public Object getReplaceParam(String key) {
        if (replaceParam != null) {
            return replaceParam.get(key);
        }
        return null;
    }

    /**
     * Passes true as the extra argument, which initRequestParam below does not pass.
     */
    public void initReplaceParam(Object data) {
        RegexHelper.replace(replaceParam, replaceParamKeys, data, true);
    }

    public void initRequestParam(Object data) {
        RegexHelper.replace(requestParam, requestParamKeys, data);
    }

}
