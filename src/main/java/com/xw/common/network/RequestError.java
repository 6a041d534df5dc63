/*
 * An immutable failure record that pairs an error code and message with the ModelRequest that
 * failed; negative codes are the local constants below, and other codes come from the server.
 */
package com.xw.common.network;

import com.xw.common.model.base.ModelRequest;

/**
 * 请求失败：服务器应答的错误码与信息，或本地的网络/解析错误（负数错误码）
 */
public class RequestError {
    /** 连接失败、超时等网络错误 */
    public static final int NETWORK_ERROR = -1;
    /** 应答正文不是约定的 JSON */
    public static final int PARSE_ERROR = -2;
    /** HTTP 状态码不是 200 */
    public static final int HTTP_ERROR = -3;

    private final int code;
    private final String message;
    private final ModelRequest request;

    public RequestError(int code, String message, ModelRequest request) {
        this.code = code;
        this.message = message;
        this.request = request;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ModelRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        // Includes the request's own toString so that a logged error shows which request failed.
        return "RequestError{code=" + code + ",message=" + message + ",request=" + request + "}";
    }
}
