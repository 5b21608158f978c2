/*
 * Compiles a pattern and returns a matcher over the input, leaving find or matches to the caller.
 */
package com.pelroria.utillibrary.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具.
 */
public class RegexUtils {

    private RegexUtils() {
        throw new UnsupportedOperationException("不能初始化RegexUtils");
    }

    public static Matcher getMatche(String regex, String input) {
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        return Pattern.compile(regex).matcher(input);
    }
}
