package com.pelroria.module_user.entity.sys;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * One released version of the app, a row of the update notes (R.raw.update_desc, VersionAdapter);
 * the row's tagged views are filled from these fields.
 */
public class VersionInfo extends BaseObj {
    private String versionName;
    private String versionTitle;
    private String versionContent;
    /**
     * 发布时间(毫秒)
     */
    private long releaseTime;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }
}
