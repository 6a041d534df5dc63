/*
 * Singleton that hands out weekday names by delegating to WeekNames, so both return the same
 * Sunday-first copy.
 */
package com.xw.common.widget.calendar.locale;

import com.xw.common.widget.calendar.data.WeekNames;

/**
 * 日历的本地化文字
 */
public class CalendarLocale {

    private static final CalendarLocale INSTANCE = new CalendarLocale();

    public static CalendarLocale getInstance() {
        return INSTANCE;
    }

    /** 星期名称，从星期日开始 */
    public String[] getWeekNames() {
        return WeekNames.getInstance().getNames();
    }
}
