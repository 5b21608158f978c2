package com.pelroria.module_activity.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * An activity (ad) from the server: what a click opens (type, see ActivityTypeConstants; content,
 * the JSON of the intent extras) and its picture.
 */
public class ActivityInfo extends BaseObj {
    private int type;
    private String content;
    private String imgurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
