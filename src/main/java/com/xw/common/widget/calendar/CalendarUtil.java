/*
 * Date helpers that normalise every result to a date4j DateTime at midnight, either from a
 * java.util.Date in the default time zone or by parsing text.
 */
package com.xw.common.widget.calendar;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * 日历日期工具：日期统一为时分秒为 0 的 {@link DateTime}
 */
public class CalendarUtil {

    /** 取日期所在的那一天 */
    public static DateTime fromDate(Date date) {
        DateTime t = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
        // Keeps only year, month and day, dropping the time of day from the instant.
        return new DateTime(t.getYear(), t.getMonth(), t.getDay(), 0, 0, 0, 0);
    }

    /**
     * 解析日期文本
     *
     * @param text   日期文本
     * @param format SimpleDateFormat 格式；为空时按"年-月-日"解析（月、日可为一位）
     * @return 解析出的日期，文本无效时为 null
     */
    public static DateTime parse(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(format)) {
                // Only the first three dash-separated numbers are read, so extra parts are
                // ignored. Fewer than three parts, or a part that is not a number, throws a
                // runtime exception that is caught below and returned as null.
                String[] parts = text.trim().split("-");
                return new DateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), 0, 0, 0, 0);
            }
            return fromDate(new SimpleDateFormat(format, Locale.getDefault()).parse(text));
        } catch (ParseException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
