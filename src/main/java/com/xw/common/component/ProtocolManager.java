/*
 * Keeps the protocol version and the debug flag, copying each into a RequestManager header as soon
 * as it is set.
 */
package com.xw.common.component;

import com.xw.common.request.RequestManager;

/**
 * 请求协议的设置：协议版本与调试模式，随每个请求作为请求头（"protocol"、"debug"）发给服务器
 */
public class ProtocolManager {
    private final int version;
    private boolean debugMode;

    public ProtocolManager(int version) {
        this.version = version;
        // The header is set in the constructor because the version field never changes afterward.
        RequestManager.getInstance().setHeader("protocol", String.valueOf(version));
    }

    public int getVersion() {
        return version;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        // When debug is off, the header value is null rather than "0".
        RequestManager.getInstance().setHeader("debug", debugMode ? "1" : null);
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
