package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 提示对话框（标题、内容、两个按钮），行为同 {@link AlertDialog2}
 */
public class ShieldHintDialog extends AlertDialog2 {

    public ShieldHintDialog(Context context) {
        super(context);
    }
}
