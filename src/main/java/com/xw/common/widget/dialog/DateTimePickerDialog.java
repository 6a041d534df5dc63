/*
 * A date-time dialog over BaseDateTimeDialog that shows all five columns by default. It reports
 * the zero-padded year, month, day, hour and minute to up to two listeners. Both listener types
 * get the same values on confirm, and both are told of a cancel.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 日期时间选择对话框，列由 setMode 决定（默认年月日时分）
 */
public class DateTimePickerDialog extends BaseDateTimeDialog {

    public interface OnDateTimeSelectedListener {
        void onSelected(String year, String month, String day, String hour, String minute);

        void onCancel();
    }

    public interface OnPickListener {
        void onPicked(String year, String month, String day, String hour, String minute);

        void onCancel();
    }

    private OnDateTimeSelectedListener selectedListener;
    private OnPickListener pickListener;

    public DateTimePickerDialog(Context context) {
        super(context, MODE_YEAR | MODE_MONTH | MODE_DAY | MODE_HOUR | MODE_MINUTE);
    }

    /** 月份 1-12 */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        setSelected(year, month, day, hour, minute);
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setListener(OnPickListener listener) {
        this.pickListener = listener;
    }

    @Override
    protected void onPicked() {
        if (selectedListener != null) {
            // Values arrive as text, e.g. hour 7 arrives as "07".
            selectedListener.onSelected(text(0), text(1), text(2), text(3), text(4));
        }
        if (pickListener != null) {
            pickListener.onPicked(text(0), text(1), text(2), text(3), text(4));
        }
    }

    @Override
    protected void onCanceled() {
        if (selectedListener != null) {
            selectedListener.onCancel();
        }
        if (pickListener != null) {
            pickListener.onCancel();
        }
    }
}
