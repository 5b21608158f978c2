/*
 * Reads a raw resource fully into memory and decodes it as UTF-8; the name variant resolves the
 * name through IdHelper and then reads by id, and failures give null.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.content.res.Resources;

import com.pelroria.utillibrary.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 以 UTF-8 文字读 raw 资源. 不存在的 id 或名字得到 null.
 */
public class RawHelper {
    private static final String TAG = "RawHelper";
    private final Context mContext;

    private RawHelper(Context context) {
        this.mContext = context;
    }

    public static RawHelper newInstance(Context context) {
        return new RawHelper(context);
    }

    public String readText(int rawId) {
        // openRawResource throws Resources.NotFoundException for an unknown id, caught below; on
        // the other paths the stream is closed on exit.
        try (InputStream in = mContext.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read in 8 KB chunks; read returns -1 only at end of stream, and a short read copies
            // only len bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding after all bytes are collected keeps UTF-8 characters split across buffer
            // boundaries whole.
            return out.toString("UTF-8");
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "没有这个raw资源:" + rawId);
        } catch (Exception e) {
            LogUtils.e(TAG, "读取raw资源失败:" + e.getMessage());
        }
        return null;
    }

    public String readText(String rawName) {
        Integer id = IdHelper.newInstance(mContext).getIdByName(rawName, IdHelper.ResType.raw);
        // An unknown name returns null without logging, unlike an unknown id.
        return id == null ? null : readText(id);
    }
}
