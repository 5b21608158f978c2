package com.pelroria.module_activity.entity;

/**
 * A notice shown in the home banner.
 */
public class NotifyInfo extends ActivityInfo {
    private String notifyImageUrl;

    public String getNotifyImageUrl() {
        return notifyImageUrl;
    }

    public void setNotifyImageUrl(String notifyImageUrl) {
        this.notifyImageUrl = notifyImageUrl;
    }
}
