/*
 * Holds one registered permission request: the callback Method, the permissions it needs, its
 * request code, and the arguments to pass when it runs. Every field is plain mutable state behind
 * a getter and a setter, and showCause stays true until it is set otherwise.
 */
package com.pelroria.permissions;

import java.lang.reflect.Method;

/**
 * 一个请求码登记的回调方法、所需权限, 以及 invokeMethod 传入、授权后交给方法的参数
 */
public class PermissionsMessage {
    private Method method;
    private String[] permissions;
    private int requestCode;
    /**
     * The setter keeps the caller's array itself, so later changes to that array are seen here.
     */
    private Object[] methodParams;
    /**
     * 申请前是否先调用 @OnShowCause 方法
     */
    private boolean showCause = true;

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Object[] getMethodParams() {
        return methodParams;
    }

    public void setMethodParams(Object[] methodParams) {
        this.methodParams = methodParams;
    }

    public boolean isShowCause() {
        return showCause;
    }

    public void setShowCause(boolean showCause) {
        this.showCause = showCause;
    }
}
