/*
 * Base for controllers: views register RegisterInfo entries, and broadcastSuccess or
 * broadcastFailure hands a result to each entry whose actions accept the result's action. Delivery
 * happens on the main thread, inline when the caller is already there and otherwise posted through
 * a main-looper handler. The list is copy-on-write, so views may register or unregister while a
 * broadcast loops.
 */
package com.xw.fwcore.interfaces;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xw.fwcore.controller.BaseController;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.model.ErrorInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 控制器基类：保存界面的注册信息，结果到来时在主线程通知注册了该动作的界面
 */
public abstract class ControllerAction implements BaseController {
    private final List<RegisterInfo> mRegisterInfos = new CopyOnWriteArrayList<RegisterInfo>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void register(RegisterInfo registerInfo) {
        // RegisterInfo does not override equals, so a duplicate is caught only when it is the same
        // instance.
        if (registerInfo != null && !mRegisterInfos.contains(registerInfo)) {
            mRegisterInfos.add(registerInfo);
        }
    }

    @Override
    public void unregister(RegisterInfo registerInfo) {
        mRegisterInfos.remove(registerInfo);
    }

    @Override
    public int getRegisterInfoSize() {
        return mRegisterInfos.size();
    }

    /** 是否有界面注册了该动作 */
    public boolean hasRegistered(ActionType actionType) {
        // True as soon as any registration accepts the action; false when nothing is registered.
        for (RegisterInfo info : mRegisterInfos) {
            if (info.accepts(actionType)) {
                return true;
            }
        }
        return false;
    }

    /** 把成功结果发给注册了 actionType 的界面 */
    public void broadcastSuccess(final ActionType actionType, final ResponseData data, final Bundle extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RegisterInfo info : mRegisterInfos) {
                    // 分发途中注销的界面不再通知
                    if (info.accepts(actionType) && mRegisterInfos.contains(info)) {
                        info.getViewHost().updateViewWithSuccessData(ControllerAction.this, actionType, data, extra);
                    }
                }
            }
        });
    }

    /** 把失败结果发给注册了 actionType 的界面 */
    public void broadcastFailure(final ActionType actionType, final ErrorInfo error, final Bundle extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RegisterInfo info : mRegisterInfos) {
                    // The contains check is needed because the loop walks a snapshot: without it,
                    // a view that an earlier host's callback unregistered would still be called.
                    if (info.accepts(actionType) && mRegisterInfos.contains(info)) {
                        info.getViewHost().updateViewWithFailData(ControllerAction.this, actionType, error, extra);
                    }
                }
            }
        });
    }

    /** 在主线程执行：已在主线程时立即执行，否则投递到主线程 */
    protected void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; a posted runnable runs
        // later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
