/*
 * Static helpers that change an activity's window flags for status bar color, icon tone and
 * translucency; each one does nothing for a null activity or an API level below its minimum.
 */
package com.xw.common.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口样式：状态栏颜色与状态栏图标深浅
 */
public class ActivityStyler {

    /** 状态栏着色（API 21 起） */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so calling initStatusBar afterwards turns translucency
        // back on over the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** 浅色状态栏：图标用深色（API 23 起） */
    public static void applyStatusBarMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The light flag is OR-ed into the current visibility so that other system UI flags stay
        // set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 透明状态栏，内容延伸到状态栏下（API 19 起） */
    public static void initStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** 商户端页面的窗口样式：标题栏颜色的状态栏 */
    public static void applyStyle(Activity activity) {
        setStatusBarColor(activity, com.xw.common.R.color.xwm_titlebar_bg);
    }
}
