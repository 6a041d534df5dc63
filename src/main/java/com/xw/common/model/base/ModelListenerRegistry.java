/*
 * Modelled after an observer list. Listeners register and unregister, models call post, and post
 * makes sure every listener is invoked on the main thread. A call from the main thread delivers at
 * once, before post returns; a call from any other thread is queued on the main looper. The
 * copy-on-write list means deliver walks a snapshot, so listeners added or removed during delivery
 * don't change the pass in progress.
 */
package com.xw.common.model.base;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模型事件的登记处：界面（BaseFragment）在此登记，模型在此发出事件，事件在主线程交给每个登记者
 */
public class ModelListenerRegistry {
    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(ModelListener listener) {
        // Duplicates are skipped, so a listener receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ModelListener listener) {
        listeners.remove(listener);
    }

    /** 发出事件：在主线程依次交给登记者 */
    public void post(final ModelEvent<?> event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(ModelEvent<?> event) {
        for (ModelListener listener : listeners) {
            listener.handle(event);
        }
    }
}
