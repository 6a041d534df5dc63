/*
 * A failure event that copies a RequestError's code and message into the base event and keeps the
 * error object for callers that need more.
 */
package com.xw.common.model.base;

import com.xw.common.network.RequestError;

/**
 * 旧框架失败的模型事件，带请求的错误（错误码与信息也在 getErrorInfo() 中）
 */
public class ErrorEvent extends ModelEvent<Object> {
    private final RequestError error;

    public ErrorEvent(Object model, ModelKey key, ModelAction action, RequestError error) {
        // The error must not be null, because its code and message are read while calling super.
        // The data is always null.
        super(model, key, action, error.getCode(), error.getMessage(), null);
        this.error = error;
    }

    public RequestError getError() {
        return error;
    }
}
