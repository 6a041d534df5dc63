/*
 * Reads and writes single string, int and boolean values in private SharedPreferences files chosen
 * by name. The file is fetched again on each call.
 */
package com.xw.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 没有时返回空字符串 */
    public static String getString(Context context, String name, String key) {
        // A missing key and a stored empty string read the same. getInt and getBoolean likewise
        // return 0 and false when the key is missing.
        return prefs(context, name).getString(key, "");
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get in this process already sees the value.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String name, String key) {
        return prefs(context, name).getInt(key, 0);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return prefs(context, name).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }
}
