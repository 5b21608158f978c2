package com.pelroria.utillibrary.util.date;

import com.pelroria.utillibrary.util.ConstUtils;

import java.util.Date;

/**
 * 时间工具.
 */
public class TimeUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
        throw new UnsupportedOperationException("不能初始化TimeUtils");
    }

    /**
     * 从 date 到现在经过的时间, 以 unit 为单位向下取整(date 在将来时为负); date 为 null 时为 0
     */
    public static long getTimeSpanByNow(Date date, ConstUtils.TimeUnit unit) {
        if (date == null) {
            return 0;
        }
        return (System.currentTimeMillis() - date.getTime()) / unit.getMillis();
    }

    /**
     * 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String millis2String(long millis) {
        return DateUtil.longToString(millis, DEFAULT_PATTERN);
    }
}
