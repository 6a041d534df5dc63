/*
 * Carries one request's result for two dispatch paths. The public data and operation constructors
 * build new-framework events with the model, key and action left null. The model/key/action
 * constructors build old-framework events with the operation null. Success is decided only by the
 * error code being 0, and getStatus derives from it, so an event built with EventStatus.FAIL holds
 * CODE_FAIL. The message, detail, request id and tag can be set after construction.
 */
package com.xw.common.model.base;

import com.xw.fwcore.interfaces.OperationType;
import com.xw.fwcore.model.ErrorInfo;

/**
 * 模型事件：一次请求的结果（成功时的数据，失败时的错误码与信息）。
 * <p>
 * 新框架：由 EventDispatcher 分发给 ModelEventListener（控制器），按操作类型 {@link #getOperation()} 认领。
 * 旧框架：由模型经 ModelListenerRegistry 发给 ModelListener（界面），按发出的模型、键
 * {@link #getKey()}、状态 {@link #getStatus()} 认领（见 {@link #matches}）。
 */
public class ModelEvent<T> {
    /** 成功的错误码 */
    public static final int CODE_SUCCESS = 0;
    /** 旧框架失败事件未带错误码时的错误码 */
    public static final int CODE_FAIL = 1;

    /**
     * Data, operation and error code are fixed at construction; the message, detail, request id
     * and tag stay mutable.
     */
    private final T mData;
    private final OperationType mOperation;
    private final int mErrorCode;
    private String mErrorMessage;
    private String mErrorDetail;
    /**
     * Defaults to 0, which ModelRequest never issues, so an event whose id was never set matches
     * no request.
     */
    private long mRequestId;
    private Object mTag;

    /**
     * These three stay null on events built with an OperationType.
     */
    private Object mModel;
    private ModelKey mKey;
    private ModelAction mAction;

    /**
     * @param data      成功时的数据（一般是协议bean），失败时可为null
     * @param operation 对应的操作
     * @param errorCode 0 表示成功
     */
    public ModelEvent(T data, OperationType operation, int errorCode) {
        mData = data;
        mOperation = operation;
        mErrorCode = errorCode;
    }

    /**
     * Failure-style constructor: the data is null and the message is stored after delegating.
     */
    public ModelEvent(OperationType operation, int errorCode, String errorMessage) {
        this(null, operation, errorCode);
        mErrorMessage = errorMessage;
    }

    /**
     * 旧框架的事件
     *
     * @param model  发出事件的模型
     * @param key    事件的键
     * @param action 动作
     * @param status 成功或失败
     * @param data   附带的数据（可为null）
     */
    public ModelEvent(Object model, ModelKey key, ModelAction action, EventStatus status, T data) {
        // SUCCESS becomes code 0 and FAIL becomes 1, with no message.
        this(model, key, action, status == EventStatus.SUCCESS ? CODE_SUCCESS : CODE_FAIL, null, data);
    }

    /**
     * Protected so subclasses such as ErrorEvent can pass a real error code and message instead of
     * 0 or 1. The operation is always null here.
     */
    protected ModelEvent(Object model, ModelKey key, ModelAction action, int errorCode, String errorMessage, T data) {
        this(data, null, errorCode);
        mErrorMessage = errorMessage;
        mModel = model;
        mKey = key;
        mAction = action;
    }

    /**
     * Only code 0 counts as success; any other value, including CODE_FAIL, is failure.
     */
    public boolean isSuccess() {
        return mErrorCode == CODE_SUCCESS;
    }

    public T getData() {
        return mData;
    }

    public OperationType getOperation() {
        return mOperation;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorDetail() {
        return mErrorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        mErrorDetail = errorDetail;
    }

    /** 失败信息，交给界面的 updateViewWithFailData */
    public ErrorInfo getErrorInfo() {
        // Builds a new ErrorInfo from the current code, message and detail on each call, so later
        // setErrorMessage calls show up.
        return new ErrorInfo(mErrorCode, mErrorMessage, mErrorDetail);
    }

    public long getRequestId() {
        return mRequestId;
    }

    public void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    /** 请求带上的标记（ModelRequest 的 tag），原样带回 */
    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    // ------------------------------ 旧框架 ------------------------------ //

    public Object getModel() {
        return mModel;
    }

    public ModelKey getKey() {
        return mKey;
    }

    public ModelAction getAction() {
        return mAction;
    }

    public EventStatus getStatus() {
        // Derived on each call, not stored, so it always agrees with isSuccess.
        return isSuccess() ? EventStatus.SUCCESS : EventStatus.FAIL;
    }

    /**
     * 是否是 model 发出的、类型为 eventClass、状态为 status、键为 key 的事件
     */
    public boolean matches(Object model, Class<?> eventClass, EventStatus status, ModelKey key) {
        // The model and key are compared by reference. The class test uses isInstance, so a
        // ProfileUpdate matches ModelEvent.class. An event built with an OperationType has a null
        // model and key, so it matches only when both arguments are null.
        return mModel == model && eventClass.isInstance(this) && getStatus() == status && mKey == key;
    }

    @Override
    public String toString() {
        // The data's own toString is included, so printing the event also prints the payload.
        return getClass().getSimpleName() + "{operation=" + mOperation + ",key=" + mKey + ",code=" + mErrorCode
                + ",message=" + mErrorMessage + ",requestId=" + mRequestId + ",data=" + mData + "}";
    }
}
