package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 时分选择对话框
 */
public class TimeSelectDialog extends BaseDateTimeDialog {

    public interface OnTimeSelectListener {
        void onTimeSelected(String hour, String minute);

        void onCancel();
    }

    private OnTimeSelectListener listener;

    public TimeSelectDialog(Context context) {
        super(context, MODE_HOUR | MODE_MINUTE);
    }

    public void setHour(int hour) {
        setValue(3, hour);
    }

    public void setMinute(int minute) {
        setValue(4, minute);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked() {
        if (listener != null) {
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
