package com.xw.base.util;

import android.content.Context;
import android.view.View;

/**
 * 隐藏软键盘，见 {@link KeyboardUtils}
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }
}
