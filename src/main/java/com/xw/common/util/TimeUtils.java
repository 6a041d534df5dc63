package com.xw.common.util;

import android.content.Context;

/**
 * 时间格式
 */
public class TimeUtils {

    /** 相对时间（刚刚、x分钟前...） */
    public static String formatTime(Context context, long time) {
        return MoneyFormatter.formatTime(context, time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long time) {
        return MoneyFormatter.formatDateTime(time);
    }
}
