package com.pelroria.commonlibrary.callback;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * The outcome of a request that CommonCallback hands to the main thread: request id, url, message,
 * data and, for an error, its code.
 */
public class CallBackMsg extends BaseObj {

    private int id;

    private String url;

    private String msg;

    private Object data;

    private Object errorCode;

    public CallBackMsg(int id, String url, String msg, Object data) {
        this.id = id;
        this.url = url;
        this.msg = msg;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }
}
