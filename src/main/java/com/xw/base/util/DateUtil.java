/*
 * Formats millisecond timestamps as text in the device's default time zone, all through
 * format(long, String). formatTime picks a pattern by comparing the timestamp's calendar year and
 * day of year with the current ones.
 */
package com.xw.base.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间戳(毫秒)的格式化
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /** 按 pattern 格式化 */
    public static String format(long time, String pattern) {
        // A new formatter is built on each call, so no formatter is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(getDefaultTimeZone());
        return format.format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm */
    public static String format(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 今天显示 HH:mm，昨天显示 "昨天 HH:mm"，今年显示 MM-dd HH:mm，更早显示 yyyy-MM-dd */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance(getDefaultTimeZone());
        Calendar then = Calendar.getInstance(getDefaultTimeZone());
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(time, "yyyy-MM-dd");
        }
        // Only reached when both times fall in the same year, so this counts calendar days: 23:50
        // yesterday and 00:10 today give 1, shown as "昨天 23:50".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + format(time, "HH:mm");
        }
        return format(time, "MM-dd HH:mm");
    }

    public static String formatTime(Context context, long time) {
        // Gives the same text as formatTime(time); the context is not read.
        return formatTime(time);
    }
}
