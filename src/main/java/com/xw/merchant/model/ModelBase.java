/*
 * Sends one operation to the server through RequestSender and turns the reply into a ModelEvent
 * that EventDispatcher delivers. The session id is added to the parameters before sending. On
 * success, the reply's content goes first to the onAnswer hook and then to the ResultParser. On
 * failure, onFailure runs before the error event is dispatched. Every event carries the request's
 * id and the caller's tag.
 */
package com.xw.merchant.model;

import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.RequestError;
import com.xw.common.network.ResponseCallback;
import com.xw.fwcore.dispatch.EventDispatcher;
import com.xw.common.model.base.ModelEvent;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;
import com.xw.merchant.model.account.AccountModel;

import org.json.JSONObject;

import java.util.Map;

/**
 * 模型基类：把一次操作经网络层发往服务器（POST 地址/kind/verb，正文为参数 JSON，登录后带 sessionId），
 * 应答的 content 由 ResultParser 解析，结果作为 ModelEvent 经 EventDispatcher 交给控制器。
 */
public abstract class ModelBase {

    /**
     * @param tag 随结果带回的标记（控制器放入请求参数的 Bundle）
     */
    public void send(final OperationType operation, Map<String, Object> params, Object tag, final ResultParser parser) {
        String sessionId = AccountModel.getInstance().getAccount().getSessionId();
        // A sessionId already present in params is kept. The map must be non-null and writable,
        // since it is changed in place.
        if (sessionId != null && !params.containsKey("sessionId")) {
            params.put("sessionId", sessionId);
        }
        final ModelRequest request = new ModelRequest(operation, tag);
        RequestSender.getInstance().send(new ServerRequest(request, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer(response.opt("content"));
            }

            private void answer(Object json) {
                ModelEvent<Object> event;
                try {
                    // onAnswer runs before parsing, so subclass state is up to date by the time
                    // the controller sees the event. An exception from either step becomes a
                    // PARSE_ERROR event carrying the exception text.
                    onAnswer(operation, json);
                    event = new ModelEvent<Object>(parser.parse(json), operation, ModelEvent.CODE_SUCCESS);
                } catch (Exception e) {
                    event = new ModelEvent<Object>(operation, RequestError.PARSE_ERROR, String.valueOf(e));
                }
                dispatch(event, request);
            }

            @Override
            public void onError(RequestError error) {
                onFailure(operation);
                dispatch(new ModelEvent<Object>(operation, error.getCode(), error.getMessage()), request);
            }
        }), params, null);
    }

    /** 应答到来、交给控制器之前：子类可据此更新自己保存的状态 */
    protected void onAnswer(OperationType operation, Object content) throws Exception {
    }

    /** 请求失败、交给控制器之前 */
    protected void onFailure(OperationType operation) {
    }

    private static void dispatch(ModelEvent<?> event, ModelRequest request) {
        event.setRequestId(request.getRequestId());
        event.setTag(request.getTag());
        EventDispatcher.getInstance().dispatch(event);
    }

    /** 应答为 JSON 对象时取出它 */
    protected static JSONObject object(Object content) {
        // Anything that is not a JSON object yields an empty one, so callers can use opt calls
        // without null checks.
        return content instanceof JSONObject ? (JSONObject) content : new JSONObject();
    }
}
