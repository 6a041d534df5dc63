/*
 * InputDialog variant that either hides its input to act as a plain message box, or keeps it as a
 * message-entry box.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 消息对话框：不带输入框时是普通提示框；带提示文字和 {@link InputListener} 创建时是留言输入框
 */
public class MessageDialog extends InputDialog {

    public MessageDialog(Context context) {
        super(context);
        // With the input hidden, InputDialog skips both the length check and the input listener on
        // confirm.
        setInputVisible(false);
    }

    public MessageDialog(Context context, String title, String hint, InputListener listener) {
        super(context, title, hint, listener);
    }
}
