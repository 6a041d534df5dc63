/*
 * Sends requests on a four-thread pool. send records each request with RequestManager; a worker
 * then builds the JSON body, checks connectivity, posts over HTTP and parses the reply. Outcomes
 * are posted back to the main thread, where the entry is removed from RequestManager before its
 * callback runs. A session-expired reply is offered to RequestManager first, which may keep the
 * entry and suppress the callback.
 */
package com.xw.fwcore.net;

import android.os.Handler;
import android.os.Looper;

import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.RequestError;
import com.xw.base.util.net.NetworkUtils;
import com.xw.fwcore.init.FrameworkInitializer;
import com.xw.fwcore.interfaces.IJsonObjectParameter;
import com.xw.fwcore.request.RequestEntry;
import com.xw.common.request.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把请求以 HTTP POST 发往服务器：地址为 服务器地址/kind/verb（接口名 "kind_verb"），正文为参数的 JSON 对象。
 * 应答 {"code":0,"message":"","content":...}：code 为0时把整个应答交给回调的 onSuccess，否则（及网络、
 * HTTP、解析错误，见 RequestError 的错误码）交给 onError；会话过期先交给 RequestManager 的自动登录处理。
 * 回调在主线程执行。
 */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();
    /**
     * Applied separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Four worker threads run requests in parallel; further requests queue until a thread is free.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    private RequestSender() {
    }

    /**
     * @param request 请求（模型请求及回调），模型请求的操作给出接口名
     * @param params  参数（JSON 正文）
     * @param extra   本请求附加的请求头，可为null
     */
    public void send(ServerRequest request, Map<String, Object> params, Map<String, String> extra) {
        // Recorded on the caller's thread before queuing, so the entry is already in
        // RequestManager while the request is pending.
        final RequestEntry entry = RequestManager.getInstance().record(request, params, extra);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(entry);
            }
        });
    }

    private void execute(final RequestEntry entry) {
        final ModelRequest modelRequest = entry.request.getModelRequest();
        RequestManager manager = RequestManager.getInstance();
        String apiName = modelRequest.getOperation().getApiName();
        final JSONObject body;
        final JSONObject answer;
        try {
            // Conversion failures, such as a parameter whose toJSONObject throws, become
            // PARSE_ERROR before any network work.
            body = toJson(entry.params);
        } catch (Exception e) {
            deliverError(entry, RequestError.PARSE_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        // Skipped when the framework was never initialised; the request then goes straight to the
        // network.
        if (FrameworkInitializer.getContext() != null && !NetworkUtils.isNetworkConnected(FrameworkInitializer.getContext())) {
            deliverError(entry, RequestError.NETWORK_ERROR, "网络不可用");
            return;
        }
        String answerText;
        try {
            // Example: apiName merchant_login posts to base url + /merchant/login; only the first
            // underscore is replaced, so shop_list_get goes to /shop/list_get.
            answerText = post(manager.getBaseUrl() + "/" + apiName.replaceFirst("_", "/"),
                    manager.buildHeaders(apiName, entry.extra), body.toString());
        } catch (HttpStatusException e) {
            // A non-200 status arrives here with a message such as HTTP 500; any other failure
            // during the exchange, timeouts included, falls to NETWORK_ERROR below.
            deliverError(entry, RequestError.HTTP_ERROR, e.getMessage());
            return;
        } catch (Exception e) {
            deliverError(entry, RequestError.NETWORK_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        try {
            answer = new JSONObject(answerText);
        } catch (Exception e) {
            deliverError(entry, RequestError.PARSE_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        // A reply without a numeric code falls back to PARSE_ERROR.
        final int code = answer.optInt("code", RequestError.PARSE_ERROR);
        if (code == 0) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().remove(entry);
                    // onSuccess receives the whole reply object, not only its content.
                    entry.request.getCallback().onSuccess(answer);
                }
            });
        } else if (code == RequestManager.CODE_SESSION_EXPIRED) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When onSessionExpired returns true, the entry stays recorded and no callback
                    // runs here; on false, the expiry is reported as an error with the server's
                    // code and message.
                    if (!RequestManager.getInstance().onSessionExpired(entry, body)) {
                        RequestManager.getInstance().remove(entry);
                        entry.request.getCallback().onError(new RequestError(code, answer.optString("message"), modelRequest));
                    }
                }
            });
        } else {
            // Any other nonzero server code is passed through with the server message; optString
            // gives an empty string when the message is absent.
            deliverError(entry, code, answer.optString("message"));
        }
    }

    /**
     * Posts to the main thread even when called from a worker, so failure callbacks run on the
     * same thread as success callbacks.
     */
    private void deliverError(final RequestEntry entry, final int code, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().remove(entry);
                entry.request.getCallback().onError(new RequestError(code, message, entry.request.getModelRequest()));
            }
        });
    }

    private static String post(String url, Map<String, String> headers, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Extra headers are set after Content-Type, so a header of that name from buildHeaders
            // replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            // Reads until read returns -1 at end of stream, and decodes as UTF-8 only after all
            // bytes are collected, so multi-byte characters split across chunks stay intact.
            for (int n; (n = in.read(bytes)) > 0; ) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception path.
            connection.disconnect();
        }
    }

    /** 参数转为 JSON 对象：IJsonObjectParameter 取其 JSON，集合与数组转为 JSON 数组 */
    static JSONObject toJson(Map<String, Object> params) throws Exception {
        // A null map yields an empty object.
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                json.put(param.getKey(), toJsonValue(param.getValue()));
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Object toJsonValue(Object value) throws Exception {
        // Checked in this order: a value's own JSON, nested maps recursively, then collections and
        // object arrays as arrays; anything else goes to JSONObject.wrap.
        if (value instanceof IJsonObjectParameter) {
            return ((IJsonObjectParameter) value).toJSONObject();
        }
        if (value instanceof Map) {
            return toJson((Map<String, Object>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        // Null becomes JSONObject.NULL so the key is kept with a null value instead of being
        // removed by put.
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }

    /**
     * Marks a non-200 status so that execute can report it as HTTP_ERROR rather than
     * NETWORK_ERROR.
     */
    private static class HttpStatusException extends Exception {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
