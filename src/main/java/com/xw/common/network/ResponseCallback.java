package com.xw.common.network;

import org.json.JSONObject;

/**
 * 服务器应答的回调（在主线程调用）。
 * 请求形式：POST {AppConfig.getHost()}/{kind}/{verb}（接口名 "kind_verb"），正文是参数的 JSON 对象；
 * 应答正文 {"code":0,"message":"...","content":...}：code 为 0 时 onSuccess 收到整个应答对象，
 * 否则（以及网络错误、正文无法解析时）onError 收到 RequestError（服务器的 code 与 message）。
 */
public interface ResponseCallback {

    void onSuccess(JSONObject response);

    void onError(RequestError error);
}
