/*
 * Bean with an avatar address and a name. It is Serializable, so it can be put into an Intent
 * extra or a Bundle.
 */
package com.pelroria.app_library.entity.user;

import java.io.Serializable;

/**
 * One invited user shown in the invite view.
 */
public class UserAccountInviteInfo implements Serializable {
    private String avatarUrl;
    private String userName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
