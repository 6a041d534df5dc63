/*
 * Sends log lines to android.util.Log through the private write method. Each logging method calls
 * write with a priority, an optional tag and an optional throwable. A process-wide switch turns
 * all output off, and a null tag falls back to "XW".
 */
package com.xw.base.util;

import android.util.Log;

/**
 * 日志：写到 android.util.Log，未给标签时用 "XW"
 */
public final class Logger {
    private static final String DEFAULT_TAG = "XW";
    /**
     * volatile so that a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean sEnabled = true;

    private Logger() {
    }

    /** 关闭后不再输出日志 */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    private static void write(int priority, String tag, Object msg, Throwable tr) {
        if (!sEnabled) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (tr != null) {
            // The stack trace is appended after a newline, so the message and the trace go out as
            // one log entry.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, text);
    }

    public static void verbose(Object msg) {
        write(Log.VERBOSE, null, msg, null);
    }

    public static void verbose(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void info(Object msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(Object msg) {
        write(Log.WARN, null, msg, null);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(Object msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    /** 输出异常及其堆栈 */
    public static void logException(Throwable tr) {
        // The throwable serves as both message and trace, so the entry is its toString followed by
        // its stack trace, at ERROR level.
        write(Log.ERROR, null, tr, tr);
    }

    /** 输出对象的类名 */
    public static void logClass(Object object) {
        // Logs at DEBUG with the default tag.
        debug(object == null ? "null" : object.getClass().getName());
    }
}
