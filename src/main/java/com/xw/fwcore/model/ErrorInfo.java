/*
 * Mutable holder for a failure's code, message and optional detail, passed to a view's failure
 * callback.
 */
package com.xw.fwcore.model;

/**
 * 失败结果：服务器或网络给出的错误码、提示信息与详情
 */
public class ErrorInfo {
    private int mCode;
    private String mMessage;
    private String mDetail;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        // The two-argument form leaves detail null.
        this(code, message, null);
    }

    public ErrorInfo(int code, String message, String detail) {
        mCode = code;
        mMessage = message;
        mDetail = detail;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /** 错误详情（服务器附带的说明，可为null） */
    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    @Override
    public String toString() {
        // Null message or detail prints as the text null.
        return "ErrorInfo{code=" + mCode + ",message=" + mMessage + ",detail=" + mDetail + "}";
    }
}
