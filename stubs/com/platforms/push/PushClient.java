// Stand-in for an outside push SDK (the app's push service is not served and needs its servers):
// start gives the device a registration id (kept in the app's preferences); messages reach the
// listener when they are handed in through deliver, as the push channel would bring them.
package com.platforms.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushClient {

    /** Told of each pushed message. */
    public interface MessageListener {
        void onMessage(String message);
    }

    private static final String PREFS = "stub_push";
    private static final String KEY_ID = "registration_id";

    private static String registrationId;
    private static MessageListener listener;

    private PushClient() {
    }

    /** Registers the device; returns its registration id, the same on every start. */
    public static synchronized String start(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        registrationId = id;
        return id;
    }

    /** Unregisters the device: no messages until the next start. */
    public static synchronized void stop() {
        registrationId = null;
    }

    /** The registration id, or null when not started. */
    public static synchronized String getRegistrationId() {
        return registrationId;
    }

    public static synchronized void setMessageListener(MessageListener messageListener) {
        listener = messageListener;
    }

    /** A message arriving on the push channel; false when not started or nobody listens. */
    public static boolean deliver(String message) {
        MessageListener l;
        synchronized (PushClient.class) {
            if (registrationId == null || listener == null) {
                return false;
            }
            l = listener;
        }
        l.onMessage(message);
        return true;
    }
}
