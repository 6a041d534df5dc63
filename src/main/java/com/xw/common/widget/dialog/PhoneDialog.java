package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 电话对话框，行为同 {@link CallDialog}
 */
public class PhoneDialog extends CallDialog {

    public PhoneDialog(Context context, boolean singleLine) {
        super(context, singleLine);
    }

    public void setDialogClickListener(DialogButtonListener listener) {
        setButtonListener(listener);
    }
}
