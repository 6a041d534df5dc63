/*
 * Thin wrappers over CalendarUtil.fromDate: one returns the day itself, the other the first day of
 * its month.
 */
package com.xw.common.widget.calendar;

import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * 年月工具
 */
public class CalendarUtils {

    /** 日期所在的那一天 */
    public static DateTime toCursor(Date date) {
        return CalendarUtil.fromDate(date);
    }

    /** 日期所在月份的第一天 */
    public static DateTime getYearMonth(Date date) {
        return CalendarUtil.fromDate(date).getStartOfMonth();
    }
}
