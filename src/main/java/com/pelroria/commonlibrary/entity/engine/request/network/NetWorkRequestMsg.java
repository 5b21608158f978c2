/*
 * Holds the settings for one network request: root and endpoint URLs, method, headers, response
 * type, timeouts, cache settings and upload file settings. initData must run first. It resolves
 * the text fields through StringHelper, hands the resolved endpoint to the base class, replaces
 * system placeholders in the headers and records which header keys still need filling.
 * initRequestHeaders later fills those headers from a request object. The response class is loaded
 * by name through reflection and falls back to JSONObject.
 */
package com.pelroria.commonlibrary.entity.engine.request.network;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.cache.CacheConfigMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * 网络请求实体类
 */
public class NetWorkRequestMsg extends BaseRequestMsg {
    /**
     * 根地址
     */
    private String rootUrl;
    /**
     * 接口地址端
     */
    private String serveUrl;
    /**
     * 请求方式
     */
    private String methodType;
    /**
     * 请求头
     */
    private JSONObject headers;
    /**
     * 请求头Key
     */
    private JSONObject headersKeys;
    /**
     * 响应类
     */
    private Class responseClass;//对应的实体类
    /**
     * 响应类名称
     */
    private String responseClassName;//对应的实体类名称
    /**
     * 响应与服务器约定参数配置
     */
    private ResponseConfigMsg respConfigMsg;
    /**
     * 读取超时时间
     */
    private Long readTimeOut = 3000l;
    /**
     * 写超时时间
     */
    private Long writeTimeOut = 3000l;
    /**
     * 连接超时时间
     */
    private Long connTimeOut = 3000l;
    /**
     * 缓存配置信息
     */
    private CacheConfigMsg cacheConfig;
    /**
     * 上传文件配置信息
     */
    private List<UploadFileConfigMessage> uploadFileConfigMessages;

    /**
     * Resolves rootUrl and serveUrl before calling the base initData, so the base class receives
     * the resolved endpoint and not the raw one.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper) {
        rootUrl = stringHelper.getStringText(rootUrl);
        serveUrl = stringHelper.getStringText(serveUrl);
        super.initData(stringHelper, serveUrl);
        // System placeholders in the headers are replaced before the remaining replace keys are
        // extracted below.
        headers = RegexHelper.replaceSys(headers);
        // The response configuration is optional, and a null one is skipped.
        if (respConfigMsg != null) {
            respConfigMsg.initData(stringHelper);
        }
        // headersKeys is read only by initRequestHeaders. Until this line runs it stays null.
        headersKeys = RegexHelper.getReplaceKeys(headers);
        try {
            // The name is resolved with getString, not getStringText, before being passed to
            // Class.forName. Both branches and the catch assign responseClass, so it is never null
            // after initData. For example, a name that matches no class throws
            // ClassNotFoundException and falls back to JSONObject.class.
            if (EmptyUtils.isNotEmpty(responseClassName)) {
                responseClassName = stringHelper.getString(responseClassName);
                responseClass = Class.forName(responseClassName);
            } else {
                responseClass = JSONObject.class;
            }
        } catch (Exception e) {
            responseClass = JSONObject.class;
        }
        // Each upload configuration gets both helpers. A list that EmptyUtils reports as empty is
        // skipped.
        if (EmptyUtils.isNotEmpty(uploadFileConfigMessages)) {
            for (UploadFileConfigMessage uploadFileConfigMessage : uploadFileConfigMessages) {
                uploadFileConfigMessage.initData(stringHelper, idHelper);
            }
        }
    }

    /**
     * The three timeouts default to 3000 at declaration. The setters accept any Long, including
     * null.
     */
    public Long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(Long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public Long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(Long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public Long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(Long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getServeUrl() {
        return serveUrl;
    }

    public void setServeUrl(String serveUrl) {
        this.serveUrl = serveUrl;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    /**
     * Non-null once initData has run, because of the fallback to JSONObject.class.
     */
    public Class getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public String getResponseClassName() {
        return responseClassName;
    }

    public void setResponseClassName(String responseClassName) {
        this.responseClassName = responseClassName;
    }

    public ResponseConfigMsg getRespConfigMsg() {
        return respConfigMsg;
    }

    public void setRespConfigMsg(ResponseConfigMsg respConfigMsg) {
        this.respConfigMsg = respConfigMsg;
    }

    public CacheConfigMsg getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfigMsg cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public List<UploadFileConfigMessage> getUploadFileConfigMessages() {
        return uploadFileConfigMessages;
    }

    public void setUploadFileConfigMessages(List<UploadFileConfigMessage> uploadFileConfigMessages) {
        this.uploadFileConfigMessages = uploadFileConfigMessages;
    }

    /**
     * Uses the keys collected by initData to fill the headers from requestObj, so call it only
     * after initData.
     */
    public void initRequestHeaders(Object requestObj) {
        RegexHelper.replace(headers, headersKeys, requestObj);
    }
}
