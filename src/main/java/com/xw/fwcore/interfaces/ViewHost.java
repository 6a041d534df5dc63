package com.xw.fwcore.interfaces;

import android.os.Bundle;

import com.xw.fwcore.model.ErrorInfo;

/**
 * 在控制器上注册动作、接收结果的界面（Fragment、Activity）。控制器总在主线程调用这两个方法。
 */
public interface ViewHost {

    /**
     * @param controllerAction 发出结果的控制器
     * @param actionType       结果对应的动作
     * @param data             结果数据
     * @param extra            请求时带上、随结果原样带回的参数（可为null）
     */
    void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data,
            Bundle extra);

    void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
            Bundle extra);

    /** 日志中显示的名称 */
    default String getHostName() {
        return getClass().getName();
    }
}
