package com.xw.common.model.base;

/**
 * 模型事件的键：哪类数据变化了。界面用 toString() 与自己观察的模型名比较
 */
public enum ModelKey {
    /** 用户资料更新 */
    UPDATE_PROFILE
}
