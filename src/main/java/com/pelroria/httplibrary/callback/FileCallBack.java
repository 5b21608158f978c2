/*
 * Streams the response body into a file, posting progress to the main thread as it writes. The
 * returned File becomes onResponse's result.
 */
package com.pelroria.httplibrary.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体保存为 destFileDir/destFileName, 边写边报告进度, 结果为保存的文件
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id, String url) throws Exception {
        ResponseBody body = response.body();
        // okhttp returns -1 here when the length is unknown, which selects the end-only report
        // below.
        long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the directory is still missing,
            // FileOutputStream throws, and RequestCall routes that to onError.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buffer = new byte[8192];
        long sum = 0;
        int lastPercent = -1;
        // FileOutputStream replaces any existing file of that name. try-with-resources closes both
        // streams even if a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // 每增加 1% 报告一次; 长度未知时无法给出比例, 只在结束时报告
                if (total > 0 && (int) (sum * 100 / total) != lastPercent) {
                    // With total 200000, the first 8192 bytes give percent 4 and progress 0.04096.
                    // Later reads post only when the integer percent changes.
                    lastPercent = (int) (sum * 100 / total);
                    postProgress(sum * 1.0f / total, total, id, url);
                }
            }
        }
        if (total <= 0) {
            // With no known length, one final report is sent with progress 1.0 and the byte count
            // written as total.
            postProgress(1.0f, sum, id, url);
        }
        return file;
    }
}
