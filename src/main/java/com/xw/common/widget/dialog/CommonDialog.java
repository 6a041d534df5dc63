package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 通用对话框，行为同 {@link AlertDialog2}
 */
public class CommonDialog extends AlertDialog2 {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(DialogButtonListener listener) {
        setButtonListener(listener);
    }
}
