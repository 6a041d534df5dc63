/*
 * A year-and-month picker on BaseDateTimeDialog in year plus month mode: ranges come in as
 * year*100+month, and the chosen column texts go to a PickerListener, or onCancel when the dialog
 * is cancelled.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 年月选择对话框，范围以 年*100+月 表示
 */
public class YearMonthPickerDialog extends BaseDateTimeDialog {

    public interface PickerListener {
        void onPicked(String year, String month);

        void onCancel();
    }

    private PickerListener listener;

    public YearMonthPickerDialog(Context context) {
        super(context, MODE_YEAR | MODE_MONTH);
    }

    /** @param from 最早的 年*100+月 @param to 最晚的 年*100+月 */
    public void setRange(int from, int to) {
        // / 100 gives the year and % 100 the month; the range starts on day 1, 0:00 of the from
        // month and ends at day 31, 23:59 of the to month, so the whole last month stays
        // selectable.
        setMinDate(from / 100, from % 100, 1, 0, 0);
        setMaxDate(to / 100, to % 100, 31, 23, 59);
    }

    /** 选中值：四位数为年份，否则为月份（1-12） */
    public void setSelectedValue(String value) {
        int v = Integer.parseInt(value.trim());
        // A trimmed value of exactly four characters sets column 0 (year), any other length sets
        // column 1 (month); non-numeric text throws NumberFormatException from parseInt.
        setValue(value.trim().length() == 4 ? 0 : 1, v);
    }

    /** 标题和确定按钮的颜色 */
    public void setThemeColor(int color) {
        titleView.setTextColor(color);
        confirmButton.setTextColor(color);
    }

    public void setPickerListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onPicked(text(0), text(1));
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
