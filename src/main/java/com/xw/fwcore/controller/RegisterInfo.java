/*
 * Pairs one view host with the action types it wants results for, and controllers test each
 * result's action against it through accepts.
 */
package com.xw.fwcore.controller;

import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ViewHost;

import java.util.Arrays;

/**
 * 界面在控制器上的一次注册：界面及其关心的动作
 */
public class RegisterInfo {
    private final ViewHost mViewHost;
    private final ActionType[] mActionTypes;

    public RegisterInfo(ViewHost viewHost, ActionType... actionTypes) {
        if (viewHost == null || actionTypes == null || actionTypes.length == 0) {
            throw new IllegalArgumentException("RegisterInfo needs a view host and at least one action type");
        }
        mViewHost = viewHost;
        // Copied so that later changes to the caller's varargs array cannot alter the
        // registration.
        mActionTypes = actionTypes.clone();
    }

    public ViewHost getViewHost() {
        return mViewHost;
    }

    public ActionType[] getActionTypes() {
        // Returns a copy, so callers cannot change the stored array.
        return mActionTypes.clone();
    }

    /** 是否注册了该动作 */
    public boolean accepts(ActionType actionType) {
        for (ActionType type : mActionTypes) {
            // Identity is checked first, so a null entry matches only a null action; otherwise the
            // entry's own matches decides.
            if (type == actionType || (type != null && type.matches(actionType))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "RegisterInfo{host=" + mViewHost.getHostName() + ",actions=" + Arrays.toString(mActionTypes) + "}";
    }
}
