package com.xw.common.widget.calendar;

import android.view.View;

import hirondelle.date4j.DateTime;

/**
 * 日历视图的监听
 */
public interface CalendarListener {

    /**
     * @param disabled 该日是否在可选范围之外
     */
    void onDayClick(DateTime date, View view, boolean disabled);

    /** 显示的月份变化（月份 1-12） */
    void onMonthChanged(int month, int year);
}
