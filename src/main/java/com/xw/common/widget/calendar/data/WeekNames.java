/*
 * Single shared holder of Sunday-first weekday names; getNames returns a copy, so callers cannot
 * change the shared array.
 */
package com.xw.common.widget.calendar.data;

/**
 * 星期名称，从星期日开始（与 DateTime.getWeekDay() 的 1-7 对应下标 0-6）
 */
public class WeekNames {

    private static final WeekNames INSTANCE = new WeekNames();

    private final String[] names = {"日", "一", "二", "三", "四", "五", "六"};

    public static WeekNames getInstance() {
        return INSTANCE;
    }

    public String[] getNames() {
        return names.clone();
    }
}
