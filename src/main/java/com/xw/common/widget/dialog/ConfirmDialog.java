/*
 * An AlertDialog2 that also reports each button click to an optional OnConfirmListener, as a
 * confirmed flag plus the raw button id, before the base handling runs.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框，行为同 {@link AlertDialog2}；另可用 {@link OnConfirmListener} 得到是否确认
 */
public class ConfirmDialog extends AlertDialog2 {

    /** 确认结果监听：左边按钮（BUTTON_POSITIVE）为确认 */
    public interface OnConfirmListener {
        void onResult(boolean confirmed, int which);
    }

    private OnConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onButtonClicked(int which) {
        if (confirmListener != null) {
            // Only BUTTON_POSITIVE counts as confirmed; the negative and neutral buttons both give
            // false.
            confirmListener.onResult(which == DialogInterface.BUTTON_POSITIVE, which);
        }
        super.onButtonClicked(which);
    }
}
