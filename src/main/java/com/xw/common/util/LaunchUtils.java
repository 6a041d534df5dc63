/*
 * Remembers, for each installed version code, whether the app has been launched, using a private
 * SharedPreferences file.
 */
package com.xw.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动记录
 */
public class LaunchUtils {
    private static final String PREFS = "xw_launch";

    /**
     * 当前版本是否第一次启动：第一次调用返回true并记下，之后返回false
     */
    public static boolean isFirstLaunch(Context context) {
        // Example: versionCode 12 uses the key launched_12, so after an upgrade the first call
        // returns true again; a failed lookup uses launched_0.
        String key = "launched_" + versionCode(context);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
