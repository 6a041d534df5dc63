/*
 * Base fragment that ties controller-action registrations to its lifecycle. onCreate calls the
 * subclass's onRegisterControllerActions, which is expected to call registerControllerAction; each
 * RegisterInfo is kept in mRegisterMap, and onDestroy unregisters all of them before the
 * superclass's onDestroy. The final onViewCreated marks the view as created and then calls the
 * onViewCreatedComplete hook. refreshView runs that hook again through onRefreshView, but only
 * once the view exists and the fragment is added. The class also keeps an integer view status and
 * toast helpers that skip null or zero input.
 */
package com.xw.fwcore.view;

import android.os.Bundle;
import android.view.View;

import com.xw.base.util.Logger;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.MessageToast;
import com.xw.base.view.ViewConfig;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ViewHost;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsXwViewFragment extends BaseFragment implements ViewHost {
    private static final String TAG = "AbsXwViewFragment";
    /**
     * Holds at most one RegisterInfo per controller action, because registering again first
     * removes the old entry.
     */
    private Map<ControllerAction, RegisterInfo> mRegisterMap = new HashMap<ControllerAction, RegisterInfo>();
    /**
     * Starts at 100; isErrorViewStatus treats only 400 as an error, so a fresh fragment is not in
     * the error state.
     */
    private int mViewStatus = 100;
    private boolean mIsViewCreated = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so registrations are made once for each onCreate of this
        // instance.
        onRegisterControllerActions();
    }
    
    @Override
    public void onDestroy() {
        // Every registration is removed before super.onDestroy, so no controller keeps a
        // RegisterInfo built with this fragment.
        unregisterAllControllerActions();
        super.onDestroy();
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState, Object object) {
        super.onViewCreated(view, savedInstanceState, object);
        // The flag is set before the hook runs, so a refreshView called from inside
        // onViewCreatedComplete already passes its view check.
        mIsViewCreated = true;
        
        onViewCreatedComplete(view, savedInstanceState, object);
    }
    
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object object) {
        
    }
    
    protected void onRefreshView() {
        // The default refresh replays the hook with a null view, bundle and object, so overrides
        // of onViewCreatedComplete must accept nulls when reached this way.
        onViewCreatedComplete(null, null, null);
    }
    
    public void refreshView() {
        // Before onViewCreated has run, or while the fragment is not added, the call only logs and
        // nothing is refreshed.
        if (mIsViewCreated && super.isAdded()) {
            onRefreshView();
        } else {
            Logger.debug(TAG, "refreshView>>>mIsViewCreated=" + mIsViewCreated);
        }
    }
    
    protected abstract void onRegisterControllerActions();
    
    protected final void registerControllerAction(ControllerAction controllerAction, ActionType... actionTypes) {
        // A call with no action types, such as registerControllerAction(action), throws instead of
        // registering an empty RegisterInfo.
        if (actionTypes == null || actionTypes.length == 0) {
            throw new IllegalArgumentException("setupRegisterInfo>>>Parameter 'actions' should NOT be null or empty");
        }
        
        // 先将该controllerAction上已注册的该实例的注册信息移除
        unregisterControllerAction(controllerAction);
        
        // The RegisterInfo carries this fragment as host together with the requested action types.
        RegisterInfo registerInfo = new RegisterInfo(this, actionTypes);
        Logger.info(TAG, "registerControllerAction>>>Going to add new register info to controller=" + controllerAction + ",size="
                + controllerAction.getRegisterInfoSize());
        controllerAction.register(registerInfo);
        Logger.info(TAG, "registerControllerAction>>>after adding to controller=" + controllerAction + ",size="
                + controllerAction.getRegisterInfoSize());
        // The same RegisterInfo instance is stored so that unregisterControllerAction can later
        // pass exactly it back to controllerAction.unregister.
        this.mRegisterMap.put(controllerAction, registerInfo);
        Logger.info(TAG, "registerControllerAction>>>mRegisterMap size=" + mRegisterMap.size());
    }
    
    protected final void unregisterControllerAction(ControllerAction controllerAction) {
        RegisterInfo registerInfo = this.mRegisterMap.get(controllerAction);
        // An action never registered by this fragment is skipped, so calling this twice or before
        // registering does nothing.
        if (registerInfo != null) {
            Logger.debug(TAG, "unregisterControllerAction>>>Going to remove exist register info from controller="
                    + controllerAction + ",size=" + controllerAction.getRegisterInfoSize());
            controllerAction.unregister(registerInfo);
            Logger.debug(TAG, "unregisterControllerAction>>>after removing from controller=" + controllerAction
                    + ",size=" + controllerAction.getRegisterInfoSize());
            this.mRegisterMap.remove(controllerAction);
        }
        Logger.verbose(TAG, "unregisterControllerAction>>>mRegisterMap size=" + mRegisterMap.size());
    }
    
    private final void unregisterAllControllerActions() {
        Set<ControllerAction> keySet = this.mRegisterMap.keySet();
        if (keySet != null) {
            // Keys are copied into an array first, because unregisterControllerAction removes
            // entries from mRegisterMap; removing while iterating the live HashMap key set would
            // throw ConcurrentModificationException.
            ControllerAction[] array = new ControllerAction[keySet.size()];
            keySet.toArray(array);
            for (ControllerAction controllerAction : array) {
                unregisterControllerAction(controllerAction);
            }
        }
    }
    
    public int getViewStatus() {
        return this.mViewStatus;
    }
    
    protected void setViewStatus(int viewStatus) {
        this.mViewStatus = viewStatus;
    }
    
    // 400 表示错误状态
    public boolean isErrorViewStatus() {
        return mViewStatus == 400;
    }
    
    /**
     * 显示提示框，提示内容取至资源
     * @param strRes
     */
    public final void showToast(int strRes) {
        // A resource id of 0 is skipped, so callers can pass 0 when there is nothing to show.
        if (strRes != 0) {
            ViewConfig.getInstance().showToast(strRes);
        }
    }

    /**
     * 显示提示框
     * @param msg
     */
    public final void showToast(String msg) {
        if (msg != null) {
            ViewConfig.getInstance().showToast(msg);
        }
    }

    /**
     * info itself must be non-null; a null message inside it is then dropped by the String
     * overload.
     */
    public final void showToast(ErrorInfo info){
        showToast(info.getMessage());
    }

    /**
     * 显示消息提示
     * @param strRes
     */
    public final void showTopToast(String strRes){

         // Shows a MessageToast rather than the ViewConfig toast used by showToast; a null string
         // is skipped.
         if(strRes != null){
             MessageToast.getInstance().show(strRes);
         }
    }

    public final void showTopToast(int strRes){

        // A resource id of 0 is skipped, as in showToast(int).
        if(strRes != 0){
            MessageToast.getInstance().show(strRes);
        }
    }
}
