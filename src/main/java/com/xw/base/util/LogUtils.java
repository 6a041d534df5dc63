package com.xw.base.util;

/**
 * 日志简写，转到 {@link Logger}
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void e(Object msg) {
        Logger.error(msg);
    }

    public static void e(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void printException(Throwable tr) {
        Logger.exception(tr);
    }

    /** 输出对象的类名 */
    public static void logClass(Object object) {
        Logger.debug("LogUtils", object == null ? "null" : object.getClass().getName());
    }
}
