/*
 * A year-month-day dialog over BaseDateTimeDialog with a configurable first year and end date. The
 * end year, month and day are stored separately so each setter can rebuild the whole maximum date.
 * Turning off the no-future limit restores that end date.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 年月日选择对话框，可限定开始年份、结束日期，或不能选将来的日期
 */
public class DateSelectDialog extends BaseDateTimeDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);

        void onCancel();
    }

    private OnDateSelectedListener listener;
    /**
     * The default end date matches the base class's natural maximum.
     */
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;

    public DateSelectDialog(Context context) {
        super(context, MODE_YEAR | MODE_MONTH | MODE_DAY);
    }

    public void setStartYear(int year) {
        setMinYear(year);
    }

    public void setEndYear(int year) {
        endYear = year;
        // Setting any one end part reapplies all three, e.g. setEndYear(2030) alone gives a max of
        // 2030-12-31 23:59.
        setMaxDate(endYear, endMonth, endDay, 23, 59);
    }

    /** 月份 1-12 */
    public void setEndMonth(int month) {
        endMonth = month;
        setMaxDate(endYear, endMonth, endDay, 23, 59);
    }

    public void setEndDay(int day) {
        endDay = day;
        setMaxDate(endYear, endMonth, endDay, 23, 59);
    }

    /** 为 true 时不能选今天以后的日期 */
    public void setFutureDisabled(boolean disabled) {
        if (disabled) {
            // Replaces the max with today; a later setEnd* call replaces it again.
            limitToToday();
        } else {
            setMaxDate(endYear, endMonth, endDay, 23, 59);
        }
    }

    /** 月份 1-12 */
    public void setMonth(int month) {
        setValue(1, month);
    }

    public void setDay(int day) {
        setValue(2, day);
    }

    /** 月份、日的文字（如 "03"） */
    public void setMonth(String month) {
        // Parses after trimming, so "03" and " 3" both give 3.
        setMonth(Integer.parseInt(month.trim()));
    }

    public void setDay(String day) {
        setDay(Integer.parseInt(day.trim()));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
        if (listener != null) {
            listener.onDateSelected(text(0), text(1), text(2));
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
