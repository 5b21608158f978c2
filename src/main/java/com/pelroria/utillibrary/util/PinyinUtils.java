/*
 * Gives the first letter of a string's first character: ASCII passes through, and a Chinese
 * character is encoded to GB2312, turned into a zone-position number and matched against letter
 * ranges.
 */
package com.pelroria.utillibrary.util;

import java.nio.charset.Charset;

/**
 * 拼音首字母. GB2312 一级汉字(3755个常用字)按拼音排序, 由区位码落在哪个字母区间得到首字母;
 * 二级汉字和其它不在这个区间的字符没有拼音, 得到空串. 拉丁字母原样返回, 其它字符返回它本身.
 */
public class PinyinUtils {
    /**
     * 各字母在 GB2312 一级汉字中的起始区位码, 最后一个为一级汉字的结束位置
     */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters against 24 boundaries: letter i covers codes from SEC_POS_VALUES[i] up to but not
     * including SEC_POS_VALUES[i + 1], so i + 1 in the loop stays inside the array; i, u and v
     * have no range.
     */
    private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private PinyinUtils() {
        throw new UnsupportedOperationException("不能初始化PinyinUtils");
    }

    /**
     * 取字符串第一个字符的拼音首字母(小写); 空串得到空串
     */
    public static String getPinyinFirstLetter(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char c = str.charAt(0);
        // ASCII below 0x80 is returned as it is, so 'B' gives "B", not lowered, and '3' gives "3".
        if (c < 0x80) {
            return String.valueOf(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        // Only a two-byte encoding can be a GB2312 hanzi; anything else gives an empty string.
        if (bytes.length != 2) {
            return "";
        }
        // & 0xff undoes Java's signed bytes, then each byte minus 160 gives zone and position,
        // joined as zone * 100 + position: bytes 0xB0 0xA1 give (176 - 160) * 100 + (161 - 160) =
        // 1601, the first code of 'a'.
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
                return String.valueOf(FIRST_LETTERS[i]);
            }
        }
        return "";
    }
}
