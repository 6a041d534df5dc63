/*
 * Month grid widget built in code. The constructor lays out the header, the week row and an empty
 * grid, then shows the current month. Every state change ends in refresh, which rebuilds all 42
 * day cells from the shown month, range, special dates and selection. Day cells select and report
 * themselves to the CalendarListener; the arrows go through showMonth, which also reports month
 * changes.
 */
package com.xw.common.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.widget.calendar.data.WeekNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * 月历视图：顶部"上月 / 年月 / 下月"，一行星期，六行日期。
 * 可选范围（min/max）之外的日期置灰；特殊日期标红；点击日期、切换月份通知 {@link CalendarListener}。
 */
public class CalendarView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#cccccc");
    private static final int COLOR_SPECIAL = Color.parseColor("#ff3a55");
    private static final int COLOR_SELECTED_BG = Color.parseColor("#1ccda6");

    private final TextView monthTitle;
    private final LinearLayout grid;
    /**
     * Handed out mutably by getExtraData; the view itself never reads it.
     */
    private final Map<String, Object> extraData = new HashMap<String, Object>();
    private final List<DateTime> specialDates = new ArrayList<DateTime>();

    /**
     * Range bounds, compared by day only; null means unbounded on that side. Setting them does not
     * redraw, so the change shows on the next refresh.
     */
    private DateTime minDate;
    private DateTime maxDate;
    private DateTime selectedDate;
    /** 当前显示月份的第一天 */
    private DateTime month;
    private CalendarListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell(context, "<");
        TextView next = cell(context, ">");
        monthTitle = cell(context, "");
        header.addView(prev, weight());
        header.addView(monthTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, weight());
        addView(header);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // month is always a first day, so stepping one month back never overflows;
                // showMonth still snaps to the start and notifies.
                showMonth(month.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay), true);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay), true);
            }
        });

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WeekNames.getInstance().getNames()) {
            weekRow.addView(cell(context, name), weight());
        }
        addView(weekRow);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        DateTime today = CalendarUtil.fromDate(new java.util.Date());
        month = today.getStartOfMonth();
        refresh();
    }

    private static TextView cell(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Copies the list, so later changes to the caller's list have no effect. Like the range
     * setters, it does not redraw by itself.
     */
    public void setSpecialDates(List<DateTime> dates) {
        specialDates.clear();
        if (dates != null) {
            specialDates.addAll(dates);
        }
    }

    /** 选中日期并显示其所在月份 */
    public void setSelectedDate(DateTime date) {
        selectedDate = date;
        if (date != null) {
            // A null date clears the selection but keeps the shown month; unlike the arrows, this
            // never fires onMonthChanged.
            month = date.getStartOfMonth();
        }
        refresh();
    }

    /** 调用方附带的数据，如离职日期 */
    public Map<String, Object> getExtraData() {
        return extraData;
    }

    private void showMonth(DateTime firstDay, boolean notify) {
        month = firstDay.getStartOfMonth();
        refresh();
        if (notify && listener != null) {
            listener.onMonthChanged(month.getMonth(), month.getYear());
        }
    }

    private boolean isDisabled(DateTime day) {
        // Bounds are cut to midnight first, so a maxDate carrying a time still leaves its own day
        // enabled.
        return (minDate != null && day.lt(dayOf(minDate))) || (maxDate != null && day.gt(dayOf(maxDate)));
    }

    private static DateTime dayOf(DateTime d) {
        return new DateTime(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0, 0);
    }

    private static boolean sameDay(DateTime a, DateTime b) {
        return a != null && b != null && a.isSameDayAs(b);
    }

    /** 按当前月份、范围、特殊日期和选中日期重画日期格 */
    public void refresh() {
        Context context = getContext();
        grid.removeAllViews();
        monthTitle.setText(month.getYear() + "年" + month.getMonth() + "月");
        // date4j numbers weekdays 1 (Sunday) to 7, matching the Sunday-first header, so lead is
        // the count of blank cells before day 1.
        int lead = month.getWeekDay() - 1;
        int days = month.getNumDaysInMonth();
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                // Worked example: if the first falls on a Wednesday, lead is 3, so row 0 col 3
                // gives 0 + 3 - 3 + 1 = 1. Six rows suffice because lead is at most 6 and a month
                // has at most 31 days, which fills 37 cells.
                int dayNum = row * 7 + col - lead + 1;
                TextView tv = cell(context, "");
                // Cells outside 1..days stay blank and get no click handler.
                if (dayNum >= 1 && dayNum <= days) {
                    final DateTime day = new DateTime(month.getYear(), month.getMonth(), dayNum, 0, 0, 0, 0);
                    final boolean disabled = isDisabled(day);
                    tv.setText(String.valueOf(dayNum));
                    boolean special = false;
                    for (DateTime d : specialDates) {
                        // Any match marks the day special; the disabled colour still wins over
                        // special.
                        special |= sameDay(d, day);
                    }
                    tv.setTextColor(disabled ? COLOR_DISABLED : special ? COLOR_SPECIAL : COLOR_NORMAL);
                    // Selection styling is applied last, so a selected day shows white on the
                    // accent colour even if it is special or disabled.
                    if (sameDay(selectedDate, day)) {
                        tv.setBackgroundColor(COLOR_SELECTED_BG);
                        tv.setTextColor(Color.WHITE);
                    }
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A disabled day is still reported, with disabled true, but never
                            // becomes the selection.
                            if (!disabled) {
                                selectedDate = day;
                                // This rebuilds the grid before the listener runs, so the view
                                // passed on has already been removed from it.
                                refresh();
                            }
                            if (listener != null) {
                                listener.onDayClick(day, v, disabled);
                            }
                        }
                    });
                }
                line.addView(tv, weight());
            }
            grid.addView(line);
        }
    }
}
