/*
 * POSTs the params as a url-encoded form. If files() added any files, it sends a
 * multipart/form-data body carrying the params as text parts followed by every file.
 */
package com.pelroria.httplibrary.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 表单: 参数作为表单字段; 加了文件时改为 multipart, 文件与字段一起上传
 */
public class PostFormBuilder extends OkHttpRequestBuilder {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    /**
     * 待上传的文件: 表单字段名, 文件名, 文件
     */
    private final List<Object[]> files = new ArrayList<>();

    /**
     * 同一个字段名下上传多个文件, map 的 key 为上传时的文件名
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Entries accumulate across calls, so repeating a key sends several parts under
                // the same field name.
                this.files.add(new Object[]{key, entry.getKey(), entry.getValue()});
            }
        }
        return this;
    }

    @Override
    protected Request createRequest(Request.Builder builder) {
        RequestBody body;
        // The body type depends only on whether files were added. For example, params {a=1} plus
        // files("img", {"p.png": f}) give two parts: a=1, then img with filename p.png.
        if (files.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = formBuilder.build();
        } else {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (Object[] file : files) {
                multipartBuilder.addFormDataPart((String) file[0], (String) file[1],
                        RequestBody.create(OCTET_STREAM, (File) file[2]));
            }
            body = multipartBuilder.build();
        }
        return builder.url(url).post(body).build();
    }
}
