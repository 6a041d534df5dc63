/*
 * Turns a refresh timestamp into relative Chinese text based on how many milliseconds have passed.
 */
package com.xw.base.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 刷新时间的显示文字
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** 如 "刚刚"、"5分钟前"、"3小时前"，超过一天显示日期时间 */
    public static String formatRefreshTime(Context context, long time) {
        // A time in the future gives a negative gap and shows "刚刚".
        long passed = System.currentTimeMillis() - time;
        if (passed < 60 * 1000L) {
            return "刚刚";
        } else if (passed < 60 * 60 * 1000L) {
            // Integer division rounds down: 150000 ms gives 2分钟前, and 7200000 ms gives 2小时前.
            return passed / (60 * 1000L) + "分钟前";
        } else if (passed < 24 * 60 * 60 * 1000L) {
            return passed / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
