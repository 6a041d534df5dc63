package com.xw.base.util;

/**
 * 时间显示，见 {@link DateUtil#formatTime(long)}
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String formatTime(long time) {
        return DateUtil.formatTime(time);
    }
}
