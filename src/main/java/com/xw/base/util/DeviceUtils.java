/*
 * Picks one device ID for the process. It uses the system ANDROID_ID when that passes isValid.
 * Otherwise it uses a random ID kept in the "xw_device" preferences under the caller's key, so
 * later runs reuse it. isNormalDevice must run first, because getDeviceId only returns the static
 * field that it sets.
 */
package com.xw.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备ID：取系统 ANDROID_ID；无效时生成一个并保存，以后沿用
 */
public final class DeviceUtils {
    /** 已知的无效 ANDROID_ID（部分设备共用） */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";
    private static final String PREFS = "xw_device";

    /** 最近一次读取设备ID时的异常（没有为null） */
    public static Exception recentException;
    private static String sDeviceId;

    private DeviceUtils() {
    }

    /**
     * 读取设备ID（之后 {@link #getDeviceId()} 返回它）。
     * @param key 保存生成的设备ID所用的键
     * @return 系统给出有效的 ANDROID_ID 时返回true，需要生成时返回false
     */
    public static boolean isNormalDevice(Context context, String key) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Cleared on a successful read so it reflects only the latest call.
            recentException = null;
        } catch (Exception e) {
            recentException = e;
        }
        // A failed read leaves androidId null, which fails isValid and falls through to the saved
        // ID.
        if (isValid(androidId)) {
            sDeviceId = androidId;
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(key, null);
        if (TextUtils.isEmpty(saved)) {
            // A random UUID without dashes, 32 hex characters, written once with apply and read
            // back by each later call with the same key.
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, saved).apply();
        }
        sDeviceId = saved;
        return false;
    }

    private static boolean isValid(String androidId) {
        // Rejects empty values, the one listed ID and strings made only of zeros such as "0000".
        return !TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId) && !androidId.matches("0+");
    }

    /** 设备ID，{@link #isNormalDevice} 之前为null */
    public static String getDeviceId() {
        return sDeviceId;
    }
}
