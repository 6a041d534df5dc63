/*
 * Unchanging pair of the banner text and the uri to open when the banner is tapped; both are set
 * once in the constructor.
 */
package com.xw.common.bean.message;

/**
 * 页面顶部通知条的消息：文字与点击后打开的地址
 */
public class NotificationMessage {
    private final String text;
    private final String uri;

    public NotificationMessage(String text, String uri) {
        this.text = text;
        this.uri = uri;
    }

    public String getText() {
        return text;
    }

    public String getUri() {
        return uri;
    }
}
