/*
 * Record of one send kept by RequestManager: the request plus its parameter and header maps. The
 * maps are held by reference, so edits to params apply when the request is resent.
 */
package com.xw.fwcore.request;

import com.xw.fwcore.net.ServerRequest;

import java.util.Map;

/**
 * RequestManager 记录的一次发送：请求、参数与附加的请求头，以便会话过期后重发
 */
public class RequestEntry {
    public final ServerRequest request;
    /** 请求参数（JSON 正文），重发前可修改，如换上新的 sessionId */
    public final Map<String, Object> params;
    /** 本请求附加的请求头（可为null） */
    public final Map<String, String> extra;
    /** 是否已因会话过期重发过（重发过的请求再过期时不再自动登录） */
    public boolean used;

    public RequestEntry(ServerRequest request, Map<String, Object> params, Map<String, String> extra) {
        this.request = request;
        this.params = params;
        this.extra = extra;
    }
}
