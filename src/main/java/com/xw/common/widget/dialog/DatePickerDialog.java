/*
 * A date dialog over BaseDateTimeDialog that starts in year-month-day mode and offers three
 * listener styles plus an optional bound LeftLabelTextView. On confirm it first writes the
 * zero-padded date into the bound view, then calls each listener that is set, in order. Cancel
 * notifies each of them. The setters forward to the base class, which clamps values to the current
 * range.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xw.common.widget.LeftLabelTextView;

/**
 * 日期（可含时分）选择对话框，默认年月日。确定后可把"年-月-日"写入目标控件。
 */
public class DatePickerDialog extends BaseDateTimeDialog {

    public interface DateSetListener {
        void onDateSet(String year, String month, String day);

        void onCancel();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day, String hour, String minute);

        void onCancel();
    }

    /** 确定 / 取消的通知，选中值用 getYear()、getMonth()、getDay() 读取 */
    public interface DatePickerCallback {
        void onConfirm();

        void onCancel();
    }

    private LeftLabelTextView target;
    private DateSetListener dateSetListener;
    private OnDateSelectedListener dateSelectedListener;
    private DatePickerCallback callback;

    public DatePickerDialog(Context context) {
        super(context, MODE_YEAR | MODE_MONTH | MODE_DAY);
    }

    /** 绑定到目标控件：点它时选日期，确定后日期写入它 */
    public DatePickerDialog(Context context, LeftLabelTextView target) {
        this(context);
        this.target = target;
        // Replaces any click listener the target had, so a tap on it opens this dialog.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public void setDateMode(int mode) {
        setMode(mode);
    }

    public void setDate(int year, int month, int day) {
        // Keeps the current hour and minute, so only the date columns change.
        setSelected(year, month, day, getHour(), getMinute());
    }

    public void setDate(String year, String month, String day) {
        // Each string is trimmed and parsed as decimal, e.g. " 03" becomes 3. A non-numeric or
        // null string throws.
        setDate(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
    }

    public void setSelectedDate(int year, int month, int day, int hour, int minute) {
        setSelected(year, month, day, hour, minute);
    }

    public void setYear(String year) {
        // Clamped by the base class, so a year outside the range moves to the nearest allowed one.
        setValue(0, Integer.parseInt(year.trim()));
    }

    /** 月份 1-12 */
    public void setMonth(int month) {
        setValue(1, month);
    }

    public void setDay(int day) {
        setValue(2, day);
    }

    /** 为 true 时不能选今天以后的日期 */
    public void setLimitEnabled(boolean enabled) {
        if (enabled) {
            limitToToday();
        } else {
            // Restores the default upper bound, replacing any max date set earlier.
            setMaxDate(2100, 12, 31, 23, 59);
        }
    }

    public void setDateSetListener(DateSetListener listener) {
        this.dateSetListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setCallback(DatePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPicked() {
        if (target != null) {
            // For example, 2024, 3, 5 is written as "2024-03-05".
            target.setContentText(text(0) + "-" + text(1) + "-" + text(2));
        }
        if (dateSetListener != null) {
            dateSetListener.onDateSet(text(0), text(1), text(2));
        }
        if (dateSelectedListener != null) {
            // Hour and minute are sent zero-padded even when their columns are hidden. In that
            // case they hold the clamped creation-time values or whatever setSelectedDate gave.
            dateSelectedListener.onDateSelected(text(0), text(1), text(2), text(3), text(4));
        }
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    protected void onCanceled() {
        if (dateSetListener != null) {
            dateSetListener.onCancel();
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onCancel();
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
