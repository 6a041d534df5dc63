/*
 * A singleton that assembles request headers and tracks requests in flight so they can be sent
 * again after a session expires. record adds an entry per send and remove drops it once a result
 * arrives, with findEntry matching on ModelRequest identity. onSessionExpired marks an entry
 * waiting and passes it to the AutoLoginHandler. getEntries later hands waiting entries back, and
 * resend or a fresh record sends them again with the used flag kept.
 */
package com.xw.common.request;

import com.xw.common.config.AppConfig;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.ResponseCallback;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;
import com.xw.fwcore.request.RequestEntry;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 请求管理：服务器地址（AppConfig 的设置）、公共请求头及其过滤器、进行中的请求记录、会话过期时的自动登录与重发。
 * <p>
 * 请求形式（RequestSender 发送）：POST {AppConfig.getHost()}/{kind}/{verb}（接口名 "kind_verb"），
 * 请求头为公共请求头（如 "token"）经过滤器调整，正文是参数的 JSON 对象（登录后带 "sessionId"）；
 * 应答 {"code":0,"message":"","content":...}，code 为 {@link #CODE_SESSION_EXPIRED} 表示会话过期。
 */
public class RequestManager {
    /** 服务器应答的会话过期错误码 */
    public static final int CODE_SESSION_EXPIRED = 10001;

    private static RequestManager sInstance;

    /**
     * Common headers, read and written only under this object's lock through setHeader and
     * buildHeaders.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private RequestFilter mRequestFilter;
    private AutoLoginHandler mAutoLoginHandler;
    /**
     * Copy-on-write collections let findEntry and getEntries iterate while other threads record or
     * remove entries, without ConcurrentModificationException.
     */
    private final List<RequestEntry> mEntries = new CopyOnWriteArrayList<RequestEntry>();
    /** 会话过期后等待重发的记录 */
    private final Set<RequestEntry> mWaiting = new CopyOnWriteArraySet<RequestEntry>();

    /**
     * 请求头过滤器：发送前按接口名调整请求头
     */
    public static abstract class RequestFilter {
        /**
         * @param headers 本次请求的请求头（副本，可直接修改）
         * @param apiName 接口名，如 "user_login"
         * @return 实际发送的请求头
         */
        protected abstract Map<String, String> filter(Map<String, String> headers, String apiName);
    }

    /**
     * 会话过期时的处理者（登录控制器）：自动登录并重发，已处理返回true，否则按失败交给回调
     */
    public interface AutoLoginHandler {
        boolean loginAuto(ModelRequest request, JSONObject jsonRequest, ResponseCallback callback);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; getInstance calls it,
     * so an explicit init call is optional.
     */
    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
    }

    public static synchronized RequestManager getInstance() {
        init();
        return sInstance;
    }

    private RequestManager() {
    }

    /** 服务器地址（AppConfig.getHost()）；请求发往 地址/kind/verb */
    public String getBaseUrl() {
        return AppConfig.getHost();
    }

    /** 设置公共请求头，value 为null时移除 */
    public synchronized void setHeader(String name, String value) {
        if (value == null) {
            mHeaders.remove(name);
        } else {
            mHeaders.put(name, value);
        }
    }

    public void setRequestFilter(RequestFilter requestFilter) {
        mRequestFilter = requestFilter;
    }

    public void setAutoLoginHandler(AutoLoginHandler autoLoginHandler) {
        mAutoLoginHandler = autoLoginHandler;
    }

    /** 某接口实际发送的请求头：公共请求头、附加请求头，再经过滤器 */
    public synchronized Map<String, String> buildHeaders(String apiName, Map<String, String> extra) {
        // Starts from a copy of the common headers, so the filter may edit the map without
        // touching mHeaders; extra headers with the same name override the common ones.
        Map<String, String> headers = new HashMap<String, String>(mHeaders);
        if (extra != null) {
            headers.putAll(extra);
        }
        return mRequestFilter != null ? mRequestFilter.filter(headers, apiName) : headers;
    }

    /** 记录一次发送；同一模型请求再次发送时沿用原记录的 used */
    public RequestEntry record(ServerRequest request, Map<String, Object> params, Map<String, String> extra) {
        // Matching is by ModelRequest reference, so resending the same ModelRequest object
        // replaces its old entry and keeps its used flag, while an equal but distinct request gets
        // a new entry.
        RequestEntry old = findEntry(request.getModelRequest());
        RequestEntry entry = new RequestEntry(request, params, extra);
        if (old != null) {
            entry.used = old.used;
            remove(old);
        }
        mEntries.add(entry);
        return entry;
    }

    /** 请求已有结果，移除记录 */
    public void remove(RequestEntry entry) {
        mEntries.remove(entry);
        mWaiting.remove(entry);
    }

    /** 进行中（或等待重发）的模型请求的记录，没有返回null */
    public RequestEntry findEntry(ModelRequest request) {
        for (RequestEntry entry : mEntries) {
            if (entry.request.getModelRequest() == request) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 交出因会话过期等待重发的全部记录（调用方重发或按失败通知），它们不再等待，下次不再交出；
     * 记录本身留到重发时由 {@link #record} 替换，以沿用 used。request 没有记录时返回null
     */
    public List<RequestEntry> getEntries(ModelRequest request) {
        // The request only serves as a check that it has a record; the loop then claims every
        // waiting entry, not just this request's. Example: entries A (waiting) and B (not waiting)
        // give [A], and A stays in mEntries but is no longer waiting.
        if (findEntry(request) == null) {
            return null;
        }
        List<RequestEntry> waiting = new ArrayList<RequestEntry>();
        for (RequestEntry entry : mEntries) {
            if (mWaiting.remove(entry)) {
                waiting.add(entry);
            }
        }
        return waiting;
    }

    /** 按原参数重发，标记为已重发 */
    public void resend(ModelRequest request) {
        RequestEntry entry = findEntry(request);
        if (entry != null) {
            // Marking used before sending lets a later record of the same request carry the flag
            // into the new entry.
            entry.used = true;
            mWaiting.remove(entry);
            RequestSender.getInstance().send(entry.request, entry.params, entry.extra);
        }
    }

    /**
     * 会话过期：交给自动登录处理者。处理了则记录留下等待重发，返回true
     */
    public boolean onSessionExpired(RequestEntry entry, JSONObject jsonRequest) {
        if (mAutoLoginHandler == null) {
            return false;
        }
        // The entry is marked waiting before the handler runs, so getEntries can hand it back
        // whether it is called during loginAuto or afterwards; if the handler declines, the mark
        // is undone and false is returned.
        mWaiting.add(entry);
        ServerRequest request = entry.request;
        if (mAutoLoginHandler.loginAuto(request.getModelRequest(), jsonRequest, request.getCallback())) {
            return true;
        }
        mWaiting.remove(entry);
        return false;
    }
}
