package com.xw.base.util;

import android.content.Context;
import android.view.View;

/**
 * 隐藏软键盘，见 {@link KeyboardUtils}
 */
public final class SoftInputHelper {

    private SoftInputHelper() {
    }

    public static void hide(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }
}
