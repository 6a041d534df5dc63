package com.xw.common.constant;

import android.content.Context;

/**
 * 年龄要求的显示（见 AgeType）
 */
public class AgeConstants {

    public static String getAgeText(Context context, int code) {
        return AgeType.getDisplayName(context, code);
    }
}
