/*
 * Builds a bottom-anchored, full-width dialog with a cancel/title/confirm bar over five
 * NumberPicker columns (year, month, day, hour, minute), of which a bit mask shows only some. The
 * selection, lower bounds and upper bounds are kept in three parallel five-slot arrays. Every
 * setter and every user scroll writes into them and then calls applyRanges, which recomputes each
 * column's range from left to right and clamps the selection into it. Confirm dismisses and calls
 * onPicked. The cancel button, the back key and an outside touch go through cancel, which calls
 * onCanceled.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xw.common.R;

import java.util.Calendar;

/**
 * 年、月、日、时、分滚轮选择对话框的基类。
 * mode 为各列的位标志（年 1、月 2、日 4、时 8、分 16），如 7 为年月日、3 为年月。
 * 可选范围为 [最小日期, 最大日期]，各列的可选值随前面各列的值收窄；月份为 1-12。
 * 子类在 {@link #onPicked()} / {@link #onCanceled()} 中把结果交给自己的监听者。
 */
public abstract class BaseDateTimeDialog extends Dialog implements View.OnClickListener {

    public static final int MODE_YEAR = 1;
    public static final int MODE_MONTH = 2;
    public static final int MODE_DAY = 4;
    public static final int MODE_HOUR = 8;
    public static final int MODE_MINUTE = 16;

    /**
     * Default bounds per column, in the order year, month (1-12), day, hour, minute. A column uses
     * these once some column to its left has moved off its min or max.
     */
    private static final int[] NATURAL_MIN = {1900, 1, 1, 0, 0};
    private static final int[] NATURAL_MAX = {2100, 12, 31, 23, 59};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    protected final TextView titleView;
    protected final Button cancelButton;
    protected final Button confirmButton;
    /**
     * In these arrays index 0 is year, 1 is month, 2 is day, 3 is hour and 4 is minute.
     */
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final TextView[] unitViews = new TextView[5];
    /**
     * These are copies, so per-dialog bounds can change without touching the shared defaults.
     */
    private final int[] min = NATURAL_MIN.clone();
    private final int[] max = NATURAL_MAX.clone();
    /**
     * Filled from the current time in the constructor before setMode runs the first clamp.
     */
    private final int[] value = new int[5];
    private boolean twelveHour;

    public BaseDateTimeDialog(Context context, int mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = new Button(ctx);
        cancelButton.setText(R.string.xw_cancel);
        cancelButton.setOnClickListener(this);
        titleView = new TextView(ctx);
        titleView.setGravity(Gravity.CENTER);
        confirmButton = new Button(ctx);
        confirmButton.setText(R.string.xw_dialog_do_confirm);
        confirmButton.setOnClickListener(this);
        bar.addView(cancelButton);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmButton);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(ctx);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < 5; i++) {
            final int column = i;
            pickers[i] = new NumberPicker(ctx);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // A user scroll stores the new value and re-narrows the columns to its right.
                    // For example, moving the month from March 31 to February clamps the day to 28
                    // or 29.
                    value[column] = newVal;
                    applyRanges();
                }
            });
            unitViews[i] = new TextView(ctx);
            unitViews[i].setText(UNITS[i]);
            columns.addView(pickers[i]);
            columns.addView(unitViews[i]);
        }
        root.addView(columns);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Calendar.MONTH is 0-based, so it is shifted by one to match the 1-12 month used
        // everywhere here.
        Calendar now = Calendar.getInstance();
        value[0] = now.get(Calendar.YEAR);
        value[1] = now.get(Calendar.MONTH) + 1;
        value[2] = now.get(Calendar.DAY_OF_MONTH);
        value[3] = now.get(Calendar.HOUR_OF_DAY);
        value[4] = now.get(Calendar.MINUTE);
        // setMode must come last, because applyRanges reads every picker and the whole value
        // array, so both have to be filled first.
        setMode(mode);
    }

    // ---- 列与范围 ----

    public void setMode(int mode) {
        for (int i = 0; i < 5; i++) {
            // Column i is shown when bit 1<<i is set, e.g. mode 3 shows year and month and hides
            // the rest. Hidden columns are still clamped by applyRanges.
            int visibility = (mode & (1 << i)) != 0 ? View.VISIBLE : View.GONE;
            pickers[i].setVisibility(visibility);
            unitViews[i].setVisibility(visibility);
        }
        applyRanges();
    }

    /** 24 小时制或 12 小时制（12 时小时列显示为"上午/下午 h"） */
    public void setHourFormat(int format) {
        // Any format other than 12 means 24-hour.
        twelveHour = format == 12;
        applyRanges();
    }

    public void setMinYear(int year) {
        min[0] = year;
        applyRanges();
    }

    public void setMaxYear(int year) {
        max[0] = year;
        applyRanges();
    }

    /** 最小日期时间，月份为 1-12 */
    public void setMinDate(int year, int month, int day, int hour, int minute) {
        set(min, year, month, day, hour, minute);
        applyRanges();
    }

    /** 最大日期时间，月份为 1-12 */
    public void setMaxDate(int year, int month, int day, int hour, int minute) {
        set(max, year, month, day, hour, minute);
        applyRanges();
    }

    /** 最大日期为今天（不能选将来的日期） */
    protected void limitToToday() {
        Calendar now = Calendar.getInstance();
        // The upper bound ends at 23:59, so every hour and minute of today stays selectable.
        setMaxDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 23, 59);
    }

    /** 选中的日期时间（超出范围时取最近的可选值），月份为 1-12 */
    public void setSelected(int year, int month, int day, int hour, int minute) {
        set(value, year, month, day, hour, minute);
        applyRanges();
    }

    /**
     * Writes one raw value and lets applyRanges clamp it, e.g. setValue(1, 13) ends at the highest
     * allowed month.
     */
    protected void setValue(int column, int v) {
        value[column] = v;
        applyRanges();
    }

    private static void set(int[] target, int year, int month, int day, int hour, int minute) {
        target[0] = year;
        target[1] = month;
        target[2] = day;
        target[3] = hour;
        target[4] = minute;
    }

    private static int daysInMonth(int year, int month) {
        // clear() drops the current time fields, so only the given year and month (with day 1)
        // decide the result. For example, (2024, 2) gives 29 and (2023, 2) gives 28.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 按最小、最大日期逐列收窄可选值，并把选中值夹在范围内 */
    private void applyRanges() {
        // atMin and atMax stay true only while every column so far sits exactly on its bound. A
        // column is therefore limited by min or max only when all columns to its left are on that
        // bound.
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < 5; i++) {
            // Example with min 2020-03-15 and a selection of 2020-03-10: year and month sit on the
            // min, so the day range starts at 15 and the day is clamped to 15. With a selection of
            // 2021-03-10 the day range goes back to 1-31.
            int lo = atMin ? min[i] : NATURAL_MIN[i];
            int hi = atMax ? max[i] : NATURAL_MAX[i];
            if (i == 2) {
                // Uses value[0] and value[1] as already clamped earlier in this same pass, so the
                // day range matches the final year and month.
                hi = Math.min(hi, daysInMonth(value[0], value[1]));
            }
            // When the bounds cross, e.g. a min day of 31 in a 30-day month, the column collapses
            // to the single value lo.
            if (hi < lo) {
                hi = lo;
            }
            value[i] = Math.max(lo, Math.min(hi, value[i]));
            NumberPicker picker = pickers[i];
            // Labels are cleared before the range changes, so an array sized for the old range is
            // never paired with the new one.
            picker.setDisplayedValues(null);
            picker.setMinValue(lo);
            picker.setMaxValue(hi);
            if (i == 3 && twelveHour) {
                String[] labels = new String[hi - lo + 1];
                for (int h = lo; h <= hi; h++) {
                    // Hour 0 shows as 12 with the morning prefix and 13 shows as 1 with the
                    // afternoon prefix. The picker's value stays 0-23.
                    labels[h - lo] = (h < 12 ? "上午" : "下午") + (h % 12 == 0 ? 12 : h % 12);
                }
                picker.setDisplayedValues(labels);
            }
            picker.setValue(value[i]);
            // Computed after clamping, so the next column is bounded only when this column's final
            // value equals its bound.
            atMin = atMin && value[i] == lo && lo == min[i];
            atMax = atMax && value[i] == hi && hi == max[i];
        }
    }

    // ---- 取值 ----

    /** 选中的年、月、日的文字（月、日补足两位） */
    public String getYear() {
        return text(0);
    }

    public String getMonth() {
        return text(1);
    }

    public String getDay() {
        return text(2);
    }

    /**
     * Returned as 0-23 even when the column shows 12-hour labels.
     */
    public int getHour() {
        return value[3];
    }

    public int getMinute() {
        return value[4];
    }

    /** 列的值转为文本：年原样，其余补足两位 */
    protected String text(int column) {
        int v = value[column];
        // Non-year columns are zero-padded to two digits, e.g. 3 becomes "03" and 12 stays "12".
        return column == 0 ? String.valueOf(v) : (v < 10 ? "0" + v : String.valueOf(v));
    }

    // ---- 按钮 ----

    @Override
    public void onClick(View v) {
        // Confirm uses dismiss rather than cancel, so onCanceled does not run after a pick. Any
        // other click reaching this listener comes from the cancel button.
        if (v == confirmButton) {
            dismiss();
            onPicked();
        } else {
            cancel();
        }
    }

    @Override
    public void cancel() {
        // Dialog routes the back key and outside touches through cancel too, so overriding here
        // reports every kind of cancel.
        super.cancel();
        onCanceled();
    }

    /** 点确定：把选中的值交给监听者 */
    protected abstract void onPicked();

    /** 取消（按钮、返回键或点外部） */
    protected abstract void onCanceled();
}
