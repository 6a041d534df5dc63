/*
 * Makes the status bar translucent and pushes a view below it on Android 4.4 and later.
 */
package com.xw.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 视图工具
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 状态栏透明时（4.4 起）让 view 下移状态栏的高度，以免被状态栏遮住
     */
    public static void adaptStatusBar(Activity activity, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The height comes from the platform dimension status_bar_height. If that dimension can't
        // be found, the id is 0 and no padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the current top padding, so each call moves the view down by
        // another status bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
    }
}
