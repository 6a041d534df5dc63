/*
 * Dialog with one message line and one confirm button. Pressing the button dismisses the dialog
 * and then calls onFinish if a listener is set. The message starts empty until setMessage is
 * called.
 */
package com.xw.merchant.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 提示信息，确认后结束当前操作
 */
public class ConfirmPopup extends BaseDialog {

    public interface ConfirmPopupListener {
        void onFinish();
    }

    private final TextView messageView;
    private ConfirmPopupListener listener;

    public ConfirmPopup(Context context) {
        super(context);
        messageView = addText("", 16, 0xff333333);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when onFinish
                // runs.
                dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void setListener(ConfirmPopupListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
