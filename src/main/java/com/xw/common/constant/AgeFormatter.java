package com.xw.common.constant;

import android.content.Context;

/**
 * 年龄要求的显示（见 AgeType）
 */
public class AgeFormatter {

    public static String format(Context context, int code) {
        return AgeType.getDisplayName(context, code);
    }

    public static String formatAge(Context context, int code) {
        return AgeType.getDisplayName(context, code);
    }
}
