/*
 * Groups up to six optional sub-requests (network, sqlite, shared preferences, file, intent and
 * custom) together with a loading message. initData must run first: it resolves strings and sets
 * up each sub-request that is present. After that, initAllParams fills placeholders from a data
 * object, and putRequestParam or removeRequestParam apply one change to several sub-requests at
 * once. Every method skips null sub-requests, so any combination may be set. fileRequest takes
 * part only in isNotEmpty and its accessors, and intentReqMsg only in initData and isNotEmpty.
 */
package com.pelroria.commonlibrary.entity.engine.request;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.file.FileRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * Request消息
 */
public class RequestMsg extends BaseObj {
    //网络请求消息
    private NetWorkRequestMsg networdRequest;
    private SqliteRequestMsg sqliteRequest;
    private SharedPreReqMsg sharedPreRequest;
    //需要操作的file文件信息
    private FileRequestMsg fileRequest;
    private IntentRequestMsg intentReqMsg;
    //自定义请求者
    private BaseRequestMsg customRequest;
    private String loadMessage;

    /**
     * Only the network request also receives the IdHelper; the others get only the string helper.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper) {
        if (networdRequest != null) {
            networdRequest.initData(stringHelper, idHelper);
        }

        if (sqliteRequest != null) {
            sqliteRequest.initData(stringHelper);
        }

        if (intentReqMsg != null) {
            intentReqMsg.initData(stringHelper);
        }

        if (sharedPreRequest != null) {
            sharedPreRequest.initData(stringHelper);
        }

        if (customRequest != null) {
            // The custom request's fallback key is its own requestType when that is non-empty,
            // else the literal "customRequest". The value is read before the base class resolves
            // requestType, so the raw configured text is passed.
            customRequest.initData(stringHelper, EmptyUtils.isNotEmpty(customRequest.getRequestType()) ? customRequest.getRequestType() : "customRequest");
        }

        // An empty message is replaced by the built-in text. A non-empty one is resolved, so
        // calling initData twice resolves the already resolved text again.
        if (StringUtils.isEmpty(loadMessage)) {
            loadMessage = "正在请求...";
        } else {
            loadMessage = stringHelper.getStringText(loadMessage);
        }
    }

    public NetWorkRequestMsg getNetwordRequest() {
        return networdRequest;
    }

    public void setNetwordRequest(NetWorkRequestMsg networdRequest) {
        this.networdRequest = networdRequest;
    }

    public SqliteRequestMsg getSqliteRequest() {
        return sqliteRequest;
    }

    public void setSqliteRequest(SqliteRequestMsg sqliteRequest) {
        this.sqliteRequest = sqliteRequest;
    }

    public SharedPreReqMsg getSharedPreRequest() {
        return sharedPreRequest;
    }

    public void setSharedPreRequest(SharedPreReqMsg sharedPreRequest) {
        this.sharedPreRequest = sharedPreRequest;
    }

    public FileRequestMsg getFileRequest() {
        return fileRequest;
    }

    public void setFileRequest(FileRequestMsg fileRequest) {
        this.fileRequest = fileRequest;
    }

    public IntentRequestMsg getIntentReqMsg() {
        return intentReqMsg;
    }

    public void setIntentReqMsg(IntentRequestMsg intentReqMsg) {
        this.intentReqMsg = intentReqMsg;
    }

    public BaseRequestMsg getCustomRequest() {
        return customRequest;
    }

    public void setCustomRequest(BaseRequestMsg customRequest) {
        this.customRequest = customRequest;
    }

    public String getLoadMessage() {
        return loadMessage;
    }

    public void setLoadMessage(String loadMessage) {
        this.loadMessage = loadMessage;
    }

    //存在任一请求时返回true
    public boolean isNotEmpty() {
        return networdRequest != null ||
                sqliteRequest != null ||
                sharedPreRequest != null ||
                fileRequest != null ||
                intentReqMsg != null ||
                customRequest != null;

    }

    /**
     * Replace params, then request params, then sqlite operation params, then network headers. For
     * the base implementation the placeholder key sets are built in initData, so this should
     * follow it.
     */
    public void initAllParams(Object data) {
        initReplaceParam(data);
        initRequestParam(data);
        initOperationParams(data);
        initRequestHeaders(data);
    }

    public void initReplaceParam(Object data) {
        //替换replaceParam中的替换项
        if (networdRequest != null) {
            networdRequest.initReplaceParam(data);
        }
        if (sqliteRequest != null) {
            sqliteRequest.initReplaceParam(data);
        }
        if (customRequest != null) {
            customRequest.initReplaceParam(data);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.initReplaceParam(data);
        }
    }

    /**
     * The same key and value go to network, sqlite, custom and shared-preference requests; file
     * and intent requests are left out. In the base class each one creates its parameter map if it
     * has none.
     */
    public void putRequestParam(String key, Object val) {
        //将值放入到requestParam中
        if (networdRequest != null) {
            networdRequest.putRequestParam(key, val);
        }
        if (sqliteRequest != null) {
            sqliteRequest.putRequestParam(key, val);
        }
        if (customRequest != null) {
            customRequest.putRequestParam(key, val);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.putRequestParam(key, val);
        }
    }

    /**
     * In the base class this does nothing when the map is absent or lacks the key.
     */
    public void removeRequestParam(String key){
        if (networdRequest != null) {
            networdRequest.removeRequestParam(key);
        }
        if (sqliteRequest != null) {
            sqliteRequest.removeRequestParam(key);
        }
        if (customRequest != null) {
            customRequest.removeRequestParam(key);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.removeRequestParam(key);
        }
    }

    public void initRequestParam(Object data) {
        //将requestParam中的替换项替换为正确的值
        if (networdRequest != null) {
            networdRequest.initRequestParam(data);
        }
        if (sqliteRequest != null) {
            sqliteRequest.initRequestParam(data);
        }
        if (customRequest != null) {
            customRequest.initRequestParam(data);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.initRequestParam(data);
        }
    }

    /**
     * Only the network request has headers to fill.
     */
    public void initRequestHeaders(Object data) {
        //替换请求头中的替换项
        if (networdRequest != null) {
            networdRequest.initRequestHeaders(data);
        }
    }

    /**
     * Only the sqlite request has operation parameters.
     */
    public void initOperationParams(Object data) {
        if (sqliteRequest != null) {
            sqliteRequest.initOperationParams(data);
        }
    }
}
