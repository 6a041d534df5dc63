package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 年月日选择对话框
 */
public class DateDialog extends BaseDateTimeDialog {

    public interface DateSetListener {
        void onDateSet(String year, String month, String day);

        void onCancel();
    }

    private DateSetListener listener;

    public DateDialog(Context context) {
        super(context, MODE_YEAR | MODE_MONTH | MODE_DAY);
    }

    /** 月份 1-12 */
    public void setMonth(int month) {
        setValue(1, month);
    }

    public void setDay(int day) {
        setValue(2, day);
    }

    public void setDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
        if (listener != null) {
            listener.onDateSet(text(0), text(1), text(2));
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
