package com.xw.base.utils;

import com.xw.base.util.KeyboardUtils;

import android.content.Context;
import android.view.View;

/**
 * 隐藏软键盘，见 {@link KeyboardUtils}
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }
}
