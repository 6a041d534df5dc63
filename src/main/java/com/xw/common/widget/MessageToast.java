/*
 * Process-wide toast helper. init must run first, since getInstance throws until then, and it
 * stores one instance built on the application context. Each show cancels the previous toast
 * before making a new short one, so only one of its messages shows at a time.
 */
package com.xw.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局提示：应用启动时 init，之后任意处 getInstance().show(...)
 */
public class MessageToast {

    private static MessageToast instance;

    private final Context context;
    private Toast toast;

    private MessageToast(Context context) {
        // Falls back to the given context only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        instance = new MessageToast(context);
    }

    public static synchronized MessageToast getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MessageToast.init(context) has not been called");
        }
        return instance;
    }

    public void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 只保留一个提示，新提示替换旧提示
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void show(int resId) {
        show(context.getString(resId));
    }
}
