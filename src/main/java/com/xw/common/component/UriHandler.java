package com.xw.common.component;

/**
 * 打开消息中的地址（如 "page://..." 页面地址或网页），由应用提供
 */
public interface UriHandler {

    /**
     * @param titleRes 打开网页时的标题（字符串资源）
     * @param uri      地址
     */
    void handleUri(int titleRes, String uri);
}
