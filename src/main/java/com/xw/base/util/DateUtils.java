package com.xw.base.util;

/**
 * 日期格式化，见 {@link DateUtil#format(long)}
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String format(long time) {
        return DateUtil.format(time);
    }
}
