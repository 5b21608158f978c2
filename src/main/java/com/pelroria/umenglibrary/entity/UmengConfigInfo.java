/*
 * Plain mutable holder for two app id and key pairs, qqAppId with qqAppKey and wxAppId with
 * wxAppSecret, each behind a getter and setter with no validation; unset fields read as null.
 */
package com.pelroria.umenglibrary.entity;

/**
 * 友盟配置文件中 QQ、微信的 appId 与密钥
 */
public class UmengConfigInfo {
    private String qqAppId;
    private String qqAppKey;
    private String wxAppId;
    private String wxAppSecret;

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }
}
