/*
 * Caches screen size in pixels and display density so dpToPx can convert without a context.
 */
package com.xw.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算；使用前须 {@link #init(Context)}
 */
public class DisplayUtil {
    /** 屏幕宽度(px) */
    public static int screenWidth;
    /** 屏幕高度(px) */
    public static int screenHeight;
    /**
     * Stays 1 until init runs, so before then dp and px are equal.
     */
    private static float sDensity = 1f;

    private DisplayUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        sDensity = metrics.density;
    }

    /** dp 转 px（四舍五入） */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5.
        return (int) (dp * sDensity + 0.5f);
    }
}
