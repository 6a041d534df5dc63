package com.xw.fwcore.interfaces;

/**
 * 控制器动作类型：界面按它注册，控制器按它分发结果（如 ActionCode 的各常量）
 */
public interface ActionType {

    /**
     * @return 与 other 表示同一动作时返回true
     */
    boolean matches(ActionType other);
}
