/*
 * Date-time dialog reduced to hour and minute columns, which this class addresses at column
 * indices 3 and 4. On pick, the text of those two columns goes to the listener; on cancel,
 * onCancel is sent.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 时分选择对话框
 */
public class TimePickerDialog extends BaseDateTimeDialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute);

        void onCancel();
    }

    /** 默认时间 9:00 */
    private static final int DEFAULT_HOUR = 9;

    private OnTimeSelectedListener listener;

    public TimePickerDialog(Context context) {
        super(context, MODE_HOUR | MODE_MINUTE);
    }

    public void setHour(int hour) {
        // Column 3 is the hour column; onPicked reads it with the same index.
        setValue(3, hour);
    }

    public void setMinute(int minute) {
        setValue(4, minute);
    }

    /** 选中默认时间 9:00 */
    public void setDefaultTime() {
        setHour(DEFAULT_HOUR);
        setMinute(0);
    }

    /** 恢复为默认时间，并去掉范围限制 */
    public void resetPicker() {
        // Widens the range before setting the default, so the new range does not carry earlier
        // limits.
        setMinDate(1900, 1, 1, 0, 0);
        setMaxDate(2100, 12, 31, 23, 59);
        setDefaultTime();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
        if (listener != null) {
            // Passes the displayed column text, not numbers, so callers receive strings.
            listener.onTimeSelected(text(3), text(4));
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
