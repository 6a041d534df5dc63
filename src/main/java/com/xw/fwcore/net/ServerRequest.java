/*
 * Immutable pairing of a model request, whose operation supplies the API name, with the callback
 * that RequestSender invokes on the main thread.
 */
package com.xw.fwcore.net;

import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.ResponseCallback;

/**
 * 发往服务器的一个请求：模型请求及接收应答的回调
 */
public class ServerRequest {
    private final ModelRequest mModelRequest;
    private final ResponseCallback mCallback;

    public ServerRequest(ModelRequest modelRequest, ResponseCallback callback) {
        mModelRequest = modelRequest;
        mCallback = callback;
    }

    public ModelRequest getModelRequest() {
        return mModelRequest;
    }

    public ResponseCallback getCallback() {
        return mCallback;
    }
}
