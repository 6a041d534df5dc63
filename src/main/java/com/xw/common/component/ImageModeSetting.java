/*
 * Stores the data-saving (no-image) mode flag in the private "xw_settings" SharedPreferences file
 * under the key "image_mode".
 */
package com.xw.common.component;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 省流量（无图）模式的开关，保存在本机
 */
public class ImageModeSetting {
    private static final String PREFS = "xw_settings";
    private static final String KEY = "image_mode";

    private final SharedPreferences prefs;

    public ImageModeSetting(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        // Stays off until setEnabled(true) has been saved.
        return prefs.getBoolean(KEY, false);
    }

    public void setEnabled(boolean enabled) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so isEnabled returns the new value immediately.
        prefs.edit().putBoolean(KEY, enabled).apply();
    }
}
