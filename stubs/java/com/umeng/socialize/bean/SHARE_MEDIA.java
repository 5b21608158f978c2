package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA, which cannot be used here: the platforms the project
 * names, each with its display name.
 */
public enum SHARE_MEDIA {
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
