package com.xw.base.util;

/**
 * 日志简写，转到 {@link Logger}
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(Object msg) {
        Logger.debug(msg);
    }

    public static void log(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void e(Object msg) {
        Logger.error(msg);
    }
}
