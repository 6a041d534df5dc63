/*
 * Holds the single current notification message and sends a broadcast with no extras whenever that
 * message is set or cleared. Listeners must therefore call getCurrentNotification to learn what to
 * show, and a null result means hide the bar. openNotification passes a message's URI to the
 * UriHandler obtained from ComponentFactory.
 */
package com.xw.common.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xw.common.R;
import com.xw.common.bean.message.NotificationMessage;
import com.xw.common.manager.ComponentFactory;

/**
 * 页面顶部通知条：保存当前一条消息并广播 {@link #ACTION_BROADCAST_NOTIFICATION}，各页面（NotificationBarActivity）据此显示；
 * 点击时交给 UriHandler 打开消息的地址
 */
public class NotificationBarManager {
    public static final String ACTION_BROADCAST_NOTIFICATION = "com.xw.common.ACTION_BROADCAST_NOTIFICATION";

    private final Context context;
    private NotificationMessage current;

    public NotificationBarManager(Context context) {
        // The application context keeps the manager independent of any one page's lifetime.
        this.context = context.getApplicationContext();
    }

    /** 显示一条消息 */
    public synchronized void showNotification(NotificationMessage message) {
        current = message;
        // A newer message simply replaces the old one, and listeners read it back through the
        // getter.
        context.sendBroadcast(new Intent(ACTION_BROADCAST_NOTIFICATION));
    }

    public synchronized NotificationMessage getCurrentNotification() {
        return current;
    }

    /** 清除当前消息，通知条随之隐藏 */
    public synchronized void clearNotification() {
        current = null;
        context.sendBroadcast(new Intent(ACTION_BROADCAST_NOTIFICATION));
    }

    /** 打开消息的地址（没有地址或没有 UriHandler 时不做什么） */
    public void openNotification(Context context, NotificationMessage message) {
        UriHandler handler = ComponentFactory.getInstance().getUriHandler();
        // Nothing happens for a null message, an empty URI or when no handler is registered. The
        // app name string is passed as the page title.
        if (message != null && !TextUtils.isEmpty(message.getUri()) && handler != null) {
            handler.handleUri(R.string.app_name, message.getUri());
        }
    }
}
