package com.xw.fwcore.interfaces;

/**
 * 模型操作类型：一次对服务器的请求（如 PayContract 的各常量）
 */
public interface OperationType {

    /**
     * @return 服务器接口名，形如 "kind_verb"（例如 "merchant_login"），请求发往 /kind/verb
     */
    String getApiName();

    /**
     * @return 与 other 表示同一操作时返回true
     */
    boolean matches(OperationType other);
}
