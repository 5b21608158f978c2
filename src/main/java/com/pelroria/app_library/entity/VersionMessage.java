/*
 * Bean filled from the update check. It holds the download address, the forced-update flag as a
 * dictionary code, the version name, its release time, and the title and body text of the release
 * notes.
 */
package com.pelroria.app_library.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.Date;

/**
 * A newer app version from the update check.
 */
public class VersionMessage extends BaseObj {
    /**
     * Address from which the new build is downloaded.
     */
    private String updateUrl;
    /**
     * EnableType code
     */
    private String isForcedUpdate;
    /**
     * Body text of the release notes; versionTitle holds the heading.
     */
    private String versionContent;
    private String versionName;
    /**
     * 发布时间
     */
    private Date releaseTime;
    private String versionTitle;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Returns the raw code string rather than a boolean; compare it with
     * DictConstants.EnableType.YES.getValue().
     */
    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(String isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }
}
