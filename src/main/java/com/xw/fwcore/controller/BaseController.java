/*
 * Contract for controllers that views register and unregister with to receive results for chosen
 * action types.
 */
package com.xw.fwcore.controller;

/**
 * 可供界面注册的控制器（{@link com.xw.fwcore.interfaces.ControllerAction} 实现）
 */
public interface BaseController {

    void register(RegisterInfo registerInfo);

    void unregister(RegisterInfo registerInfo);

    int getRegisterInfoSize();
}
