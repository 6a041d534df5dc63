/*
 * Puts plain text on the system clipboard through ClipboardManager.
 */
package com.xw.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /** 复制文字到剪贴板 */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "text", and the new clip replaces the current primary clip.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
