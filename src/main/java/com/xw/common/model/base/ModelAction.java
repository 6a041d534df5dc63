package com.xw.common.model.base;

/**
 * 产生模型事件的动作
 */
public enum ModelAction {
    /** 读取 */
    QUERY,
    /** 修改 */
    UPDATE
}
