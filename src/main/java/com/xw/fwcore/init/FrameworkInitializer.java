/*
 * Holds the application context that request sending uses for its connectivity check; init must
 * run before that check can take place.
 */
package com.xw.fwcore.init;

import android.content.Context;

/**
 * 框架初始化：保存应用的 Context（请求发送前据此检查网络）
 */
public final class FrameworkInitializer {
    private static Context sContext;

    private FrameworkInitializer() {
    }

    public static void init(Context context) {
        // Prefers the application context and falls back to the given context when that returns
        // null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 未初始化时为null */
    public static Context getContext() {
        return sContext;
    }
}
