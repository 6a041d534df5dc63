/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager. A null view or a
 * missing manager makes either call do nothing.
 */
package com.xw.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** 隐藏 view 所在窗口的软键盘 */
    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is keyed by the view's window token rather than the view itself.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 让 view 获得焦点并弹出软键盘 */
    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so the keyboard opens for this view. SHOW_IMPLICIT marks the
        // request as one the user did not make explicitly.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
