/*
 * Lets any sender close pages by broadcasting ACTION_CLOSE_ACTIVITY; each page that has registered
 * this receiver closes itself.
 */
package com.xw.common.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭页面的广播接收者：由页面自己注册，收到 "XW_ACTION_CLOSE_ACTIVITY" 时关闭注册它的页面
 */
public class ActivityExitReceiver extends BroadcastReceiver {
    public static final String ACTION_CLOSE_ACTIVITY = "XW_ACTION_CLOSE_ACTIVITY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or a context that is not an Activity, are ignored, so nothing else is
        // finished.
        if (ACTION_CLOSE_ACTIVITY.equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
