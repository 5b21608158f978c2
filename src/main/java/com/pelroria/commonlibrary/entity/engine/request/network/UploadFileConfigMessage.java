/*
 * Describes one file upload of a form-file request and turns its configured names into runtime
 * values. initData resolves viewIdName to an id and passes requestKey through StringHelper. It
 * must run before getViewId or getRequestKey are read; until then they hold only the raw
 * configured values.
 */
package com.pelroria.commonlibrary.entity.engine.request.network;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * Files to upload with a POSTFORMFILE request: the view (by viewIdName or viewTag, an
 * IBaseViewControl whose value is the list of file paths) and the form key they go under.
 */
public class UploadFileConfigMessage extends BaseObj {

    private String viewIdName;
    /**
     * Filled by initData only when viewIdName is non-empty; otherwise it keeps any value given
     * through setViewId, or stays null.
     */
    private Integer viewId;

    private String viewTag;

    //上传文件的表单key
    private String requestKey;

    //要上传的文件路径
    private List<String> uploadFiles;

    /**
     * Needs both helpers non-null: idHelper is used only when viewIdName is set, while
     * stringHelper is used on every call.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper) {
        if (EmptyUtils.isNotEmpty(viewIdName)) {
            viewId = idHelper.getIdByName(viewIdName, IdHelper.ResType.id);
        }
        // Runs even when requestKey is null or empty, so the stored key always becomes whatever
        // getStringText returns for it.
        requestKey = stringHelper.getStringText(requestKey);
    }

    public String getViewIdName() {
        return viewIdName;
    }

    public void setViewIdName(String viewIdName) {
        this.viewIdName = viewIdName;
    }

    public Integer getViewId() {
        return viewId;
    }

    public void setViewId(Integer viewId) {
        this.viewId = viewId;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public List<String> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
}
