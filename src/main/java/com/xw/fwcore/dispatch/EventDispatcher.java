/*
 * Process-wide singleton that forwards each model event to every registered listener on the
 * Android main thread. A caller on another thread has the delivery posted to the main looper,
 * while a main-thread caller delivers synchronously before dispatch returns.
 */
package com.xw.fwcore.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.xw.common.model.base.ModelEvent;
import com.xw.fwcore.interfaces.ModelEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把模型事件在主线程分发给所有已登记的 ModelEventListener（各控制器按操作类型自行取舍）
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * Copy-on-write, so listeners may be added or removed during a delivery without breaking the
     * loop; a loop that is already running sees the list as it was when it began.
     */
    private final List<ModelEventListener> mListeners = new CopyOnWriteArrayList<ModelEventListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    private EventDispatcher() {
    }

    public void addListener(ModelEventListener listener) {
        // Null and already-present listeners are ignored, so each listener receives each event
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ModelEventListener listener) {
        mListeners.remove(listener);
    }

    public void dispatch(final ModelEvent<?> modelEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(modelEvent);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(modelEvent);
                }
            });
        }
    }

    private void deliver(ModelEvent<?> modelEvent) {
        for (ModelEventListener listener : mListeners) {
            listener.onReceiveModelEvent(modelEvent);
        }
    }
}
