/*
 * Holds shared constants; TimeUnit gives each unit its length in milliseconds, which callers
 * divide by to turn a millisecond span into whole units.
 */
package com.pelroria.utillibrary.util;

/**
 * 常量.
 */
public class ConstUtils {

    private ConstUtils() {
        throw new UnsupportedOperationException("不能初始化ConstUtils");
    }

    /**
     * 时间单位, millis 为一个单位的毫秒数
     */
    public enum TimeUnit {
        /**
         * The long literal makes each product long arithmetic; DAY is 24 * 60 * 60 * 1000 =
         * 86400000.
         */
        MSEC(1L), SEC(1000L), MIN(60 * 1000L), HOUR(60 * 60 * 1000L), DAY(24 * 60 * 60 * 1000L);

        private final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }
}
