/*
 * Adds the user's id, display name and avatar address to the account fields it inherits from
 * AccountMessage; it holds no logic.
 */
package com.pelroria.app_library.entity.user;

/**
 * The user's profile on top of the account.
 */
public class UserInfoMessage extends AccountMessage {
    /**
     * Identifies the user; it is kept separate from the inherited account fields.
     */
    private String userId;
    private String userName;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
