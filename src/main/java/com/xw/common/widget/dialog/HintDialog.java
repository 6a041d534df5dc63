package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 提示对话框，行为同 {@link AlertDialog2}
 */
public class HintDialog extends AlertDialog2 {

    public HintDialog(Context context) {
        super(context);
    }

    /** 设置提示文字 */
    public void setHint(CharSequence hint) {
        setMessage(hint);
    }
}
