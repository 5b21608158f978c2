/*
 * Holds the server response conventions: the names of the code, data and message fields and the
 * code values that mark an error or a success. initData resolves all five through StringHelper.
 */
package com.pelroria.commonlibrary.entity.engine.request.network;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * 接口返回参数配置实体类
 */
public class ResponseConfigMsg extends BaseObj {
    /**
     * 返回参数名称code
     */
    private String codeName;
    /**
     * 返回参数名称data
     */
    private String dataName;
    /**
     * 返回参数名称msg
     */
    private String msgName;
    /**
     * 错误标识
     */
    private String errorCode;
    /**
     * 成功标识
     */
    private String succeedCode;

    /**
     * Each field is replaced by its resolved text. Call this once before the names or codes are
     * read, since the getters return whatever is currently stored.
     */
    public void initData(StringHelper stringHelper) {
        codeName = stringHelper.getStringText(codeName);
        dataName = stringHelper.getStringText(dataName);
        msgName = stringHelper.getStringText(msgName);
        errorCode = stringHelper.getStringText(errorCode);
        succeedCode = stringHelper.getStringText(succeedCode);
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSucceedCode() {
        return succeedCode;
    }

    public void setSucceedCode(String succeedCode) {
        this.succeedCode = succeedCode;
    }
}
