/*
 * Two outcomes; ModelEvent maps error code 0 to SUCCESS and any other code to FAIL.
 */
package com.xw.common.model.base;

/**
 * 模型事件的结果状态
 */
public enum EventStatus {
    SUCCESS,
    FAIL
}
