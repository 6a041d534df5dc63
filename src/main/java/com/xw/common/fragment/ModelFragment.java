/*
 * Base fragment that routes model events to subclasses. onCreate caches the names from
 * getModelNames. handle compares each cached name with the event's key and calls onModelSuccess or
 * onModelFail, depending on the event's status. Each call is timed, and slow ones are reported. By
 * default a failure shows the ErrorEvent's message as a toast.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.bugly.crashreport.CrashReport;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.model.base.ErrorEvent;
import com.xw.common.model.base.ModelAction;
import com.xw.common.model.base.ModelEvent;
import com.xw.common.model.base.ModelKey;
import com.xw.common.model.base.EventStatus;

import java.util.concurrent.TimeoutException;

public abstract class ModelFragment extends BaseFragment {
    /**
     * Null before onCreate and after onDestroy; handle ignores events in those periods.
     */
    private String[] handledModelNames = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(this.getClass().getSimpleName());
        handledModelNames = getModelNames();
    }

    @Override
    public void onDestroy() {
        handledModelNames = null;
        super.onDestroy();
    }

    /**
     * 跟model对应，子类重写
     */
    protected String[] getModelNames() {
        return null;
    }

    @Override
    public void handle(ModelEvent<?> evt) {
        // Also covers a subclass that keeps the default getModelNames, which returns null.
        if (handledModelNames == null) {
            return;
        }
        // Each matching name dispatches separately, so a name listed twice runs the callback
        // twice.
        for (int i = 0; i < handledModelNames.length; i++) {
            if (isMatchingModel(handledModelNames[i], evt.getKey())) {
                // Any status other than SUCCESS is handled as a failure.
                if (evt.getStatus() == EventStatus.SUCCESS) {
                    long a = SystemClock.elapsedRealtime();
                    onModelSuccess(evt.getAction(), evt.getKey(), evt);
                    long used = SystemClock.elapsedRealtime() - a;
                    // A callback taking over 3000 ms, for example 3200, is reported to Bugly as a
                    // caught TimeoutException carrying the time and the fragment. The callback
                    // itself is not interrupted.
                    if (used > 3000) {
                        CrashReport.postCatchedException(new TimeoutException("onHandleModelSuccessEvent,usedTime=" + used + "," + this));
                    }
                } else {
                    long a = SystemClock.elapsedRealtime();
                    onModelFail(evt.getAction(), evt.getKey(), evt);
                    long used = SystemClock.elapsedRealtime() - a;
                    if (used > 3000) {
                        CrashReport.postCatchedException(new TimeoutException("onHandleModelFailEvent,usedTime=" + used + "," + this));
                    }
                }
            }
        }
    }

    /**
     * 判断观察者的modelName是否匹配民式
     *
     * @param modelName            观察指定的modelName
     */
    protected boolean isMatchingModel(String modelName, ModelKey evtOfModelKey) {
        // Exact match against the key's toString; subclasses can override this for looser
        // matching.
        return modelName.equals(evtOfModelKey.toString());
    }

    protected void onModelSuccess(ModelAction action, ModelKey k, ModelEvent<?> evt) {
    }

    protected void onModelFail(ModelAction action, ModelKey k, ModelEvent<?> evt) {
        showModelError(evt);
    }

    protected void showModelError(ModelEvent<?> evt) {
        // Only an ErrorEvent carries a message to toast; other events are only logged.
        if (evt instanceof ErrorEvent) {
            String errorMessage = ((ErrorEvent) evt).getError().getMessage();
            ViewConfig.getInstance().showToast(errorMessage);
        } else {
            Logger.error("ModelFragment", "showModelErrorMessage>>>it's NOT a ErrorEvent, evt=" + evt);
        }
    }

}
