/*
 * Decodes Base64 text to bytes with Android's Base64 in DEFAULT mode.
 */
package com.pelroria.utillibrary.util.encdec;

import android.util.Base64;

/**
 * 编码工具.
 */
public class EncodeUtils {

    private EncodeUtils() {
        throw new UnsupportedOperationException("不能初始化EncodeUtils");
    }

    /**
     * Base64 解码(Base64.DEFAULT)
     */
    public static byte[] base64Decode(String input) {
        // Input that is not valid Base64 makes decode throw IllegalArgumentException.
        return Base64.decode(input, Base64.DEFAULT);
    }
}
