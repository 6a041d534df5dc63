/*
 * Tags one model request with an operation, a process-wide sequence number and an optional caller
 * tag. The static counter is incremented under a class lock, so concurrent constructors get
 * distinct ids. The first id is 1 and each new request gets the next number, so 0 is never issued.
 */
package com.xw.common.model.base;

import com.xw.fwcore.interfaces.OperationType;

/**
 * 模型发起的一次请求：操作类型、请求序号与调用方的标记。
 * 应答（ModelEvent）带回同一序号和标记，界面据此认出是自己的请求。
 */
public class ModelRequest {
    private static long sLastRequestId = 0;

    private final OperationType operation;
    private final long requestId;
    private Object tag;

    /**
     * @param operation 操作（旧框架的请求为null）
     */
    public ModelRequest(OperationType operation) {
        this(operation, null);
    }

    public ModelRequest(OperationType operation, Object tag) {
        this.operation = operation;
        this.tag = tag;
        this.requestId = nextRequestId();
    }

    /**
     * Pre-increment on the shared counter: the first call returns 1, the next returns 2, and so
     * on.
     */
    private static synchronized long nextRequestId() {
        return ++sLastRequestId;
    }

    public OperationType getOperation() {
        return operation;
    }

    public long getRequestId() {
        return requestId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "ModelRequest{operation=" + operation + ",requestId=" + requestId + ",tag=" + tag + "}";
    }
}
