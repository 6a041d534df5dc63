package com.xw.base.util;

import android.content.Context;
import android.view.View;

/**
 * 隐藏软键盘，见 {@link KeyboardUtils}
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }
}
