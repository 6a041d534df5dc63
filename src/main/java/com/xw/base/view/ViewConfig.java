/*
 * Holds an application-wide context and a main-thread Handler so short toasts can be shown from
 * any thread. init must run before getInstance, which throws otherwise. It also forwards event
 * names to the statistics component from ComponentFactory.
 */
package com.xw.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xw.common.manager.ComponentFactory;

/**
 * 界面的公共提示：以 Toast 显示文字；使用前须 {@link #init(Context)}
 */
public class ViewConfig {
    private static ViewConfig sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ViewConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance, so the last context passed is the one used.
        sInstance = new ViewConfig(context);
    }

    public static synchronized ViewConfig getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ViewConfig.init(Context) has not been called");
        }
        return sInstance;
    }

    /** 显示提示文字（在主线程），空文字不显示 */
    public void showToast(final CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // Toasts must be created on the main thread, so calls from other threads are posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** 显示字符串资源，0 不显示 */
    public void showToast(int strRes) {
        if (strRes != 0) {
            showToast(mContext.getString(strRes));
        }
    }

    /** 统计事件（统计组件的，不显示给用户） */
    public void trackEvent(CharSequence text) {
        // A null text is sent as the string "null".
        ComponentFactory.getInstance().getStatistics(2).onEvent(mContext, String.valueOf(text), null);
    }
}
