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
        setMinDate(from / 100, from % 100, 1, 0, 0);
        setMaxDate(to / 100, to % 100, 31, 23, 59);
    }

    public void setPickerListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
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
