/*
 * Listens for ACTION_PUSH_MESSAGE broadcasts on the application context. The text and URI extras
 * of each broadcast become a NotificationMessage, which NotificationBarManager shows. start and
 * stop register and unregister the single receiver, guarded by the started flag.
 */
package com.xw.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.xw.common.bean.message.NotificationMessage;

/**
 * 推送：启动后接收推送消息（广播 {@link #ACTION_PUSH_MESSAGE}，附带 {@link #EXTRA_TEXT} 与 {@link #EXTRA_URI}），
 * 交给通知条显示
 */
public class PushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.xw.common.ACTION_PUSH_MESSAGE";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_URI = "uri";

    private final Context context;
    private final NotificationBarManager notificationManager;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null for that field.
            notificationManager.showNotification(new NotificationMessage(intent.getStringExtra(EXTRA_TEXT),
                    intent.getStringExtra(EXTRA_URI)));
        }
    };

    public PushManager(Context context, NotificationBarManager notificationManager) {
        this.context = context.getApplicationContext();
        this.notificationManager = notificationManager;
    }

    /** 开始接收推送（重复调用无效） */
    public synchronized void start() {
        // The flag stops the receiver from being registered twice. It also stops stop from
        // unregistering a receiver that was never registered, which Android rejects with an
        // exception.
        if (!started) {
            started = true;
            // From Android 13 on, RECEIVER_NOT_EXPORTED is passed so the receiver does not accept
            // broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, new IntentFilter(ACTION_PUSH_MESSAGE),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter(ACTION_PUSH_MESSAGE));
            }
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }

    public boolean isStarted() {
        return started;
    }
}
