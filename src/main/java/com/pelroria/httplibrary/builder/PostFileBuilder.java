/*
 * Uploads one file as a raw application/octet-stream body. The url is not changed, and no other
 * params are sent.
 */
package com.pelroria.httplibrary.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 文件: 请求体为参数里的文件内容 (取第一个 File 值, 或指向已存在文件的路径)
 */
public class PostFileBuilder extends OkHttpRequestBuilder {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    @Override
    protected Request createRequest(Request.Builder builder) {
        File file = null;
        // Values are scanned in insertion order. A File is taken as is, while a String counts only
        // if it names an existing regular file.
        for (Object value : params.values()) {
            if (value instanceof File) {
                file = (File) value;
            } else if (value instanceof String && new File((String) value).isFile()) {
                file = new File((String) value);
            }
            if (file != null) {
                break;
            }
        }
        if (file == null) {
            // Thrown during execute, so it is reported through onError.
            throw new IllegalArgumentException("postFile needs a file in its params");
        }
        return builder.url(url).post(RequestBody.create(OCTET_STREAM, file)).build();
    }
}
