/*
 * InputDialog that requires at least one non-whitespace character and does not auto-dismiss on
 * confirm. It closes itself for every other button.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 标签输入框：确定后把标签交给 {@link InputListener}，对话框保持打开，由调用方 dismiss 或 showError
 */
public class TagInputDialog extends InputDialog {

    public TagInputDialog(Context context) {
        super(context);
        setMinLength(1);
        setAutoDismiss(false);
    }

    @Override
    protected void onButtonClicked(int which) {
        // The base handling runs first, so a valid confirm reaches the listener while the dialog
        // stays open for the caller to dismiss or call showError.
        super.onButtonClicked(which);
        if (which != android.content.DialogInterface.BUTTON_NEGATIVE) {
            dismiss();
        }
    }
}
