/*
 * Tracks the connection type and notifies one listener when it changes. The constructor records
 * the current type, and setOnNetworkChangeListener registers a connectivity broadcast receiver.
 * That receiver compares each new type with the recorded one, stores it and calls the listener
 * only when it differs. release unregisters the receiver and drops the listener. The receiver is
 * registered on the application context when there is one.
 */
package com.xw.base.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化：网络类型改变时通知监听者；不再使用时调用 {@link #release()}
 */
public class NetworkMonitor {
    private final Context mContext;
    private NetworkChangeListener mListener;
    /**
     * The last type seen, starting from the type at construction; the receiver updates it on each
     * change.
     */
    private NetworkType mCurrent;
    private BroadcastReceiver mReceiver;

    public interface NetworkChangeListener {
        void onNetworkChange(NetworkType currNetwork);
    }

    public NetworkMonitor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCurrent = getNetworkType(mContext);
    }

    /** 设置监听者并开始监听 */
    public void setOnNetworkChangeListener(NetworkChangeListener listener) {
        mListener = listener;
        // Later calls only swap the listener, so a second receiver is not registered while one is
        // active.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkType type = getNetworkType(context);
                    if (type != mCurrent) {
                        mCurrent = type;
                        if (mListener != null) {
                            mListener.onNetworkChange(type);
                        }
                    }
                }
            };
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public NetworkType getCurrentNetwork() {
        return mCurrent;
    }

    /** 停止监听 */
    public void release() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // After release, calling setOnNetworkChangeListener again registers a new receiver.
            mReceiver = null;
        }
        mListener = null;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any connected type other than Wi-Fi and mobile maps to OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER;
    }
}
