/*
 * Installs an uncaught-exception handler that appends a timestamp, the thread name and the stack
 * trace to xw_crash.log. It then passes the exception on to the default handler that existed when
 * this object was built. setEnabled switches the process-wide default between this handler and
 * that saved one.
 */
package com.xw.common.component;

import android.content.Context;

import com.xw.common.config.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志：开启（且 AppConfig 允许日志）后，未捕获的异常先追加到应用私有目录的 xw_crash.log，再交给原来的处理者
 */
public class LogManager {
    private final File file;
    /**
     * Captured once at construction and reinstalled when logging is disabled; it may be null.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private boolean enabled;

    private final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            write(thread, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    };

    public LogManager(Context context) {
        file = new File(context.getFilesDir(), "xw_crash.log");
    }

    public void setEnabled(boolean enabled) {
        // Logging turns on only if AppConfig allows it at this moment, so a later change to that
        // flag takes effect only after another setEnabled call.
        this.enabled = enabled && AppConfig.isAllowLog();
        Thread.setDefaultUncaughtExceptionHandler(this.enabled ? handler : previous);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getLogFile() {
        return file;
    }

    private void write(Thread thread, Throwable e) {
        try {
            // Append mode keeps earlier crashes in the file.
            PrintWriter out = new PrintWriter(new FileWriter(file, true));
            try {
                out.println(System.currentTimeMillis() + " thread=" + thread.getName());
                e.printStackTrace(out);
            } finally {
                out.close();
            }
        } catch (Exception ignored) {
            // 写日志失败时不再处理，交给原来的处理者
        }
    }
}
