package com.xw.common.constant;

import android.content.Context;

/**
 * 年龄要求的显示（见 AgeType）
 */
public class AgeUtils {

    public static String formatAge(Context context, int code) {
        return AgeType.getDisplayName(context, code);
    }
}
