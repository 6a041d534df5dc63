package com.xw.common.constant;

import android.content.Context;

/**
 * 年龄要求（见 AgeType）
 */
public class Age {

    public static final AgeType NoLimit = AgeType.NoLimit;

    public static AgeType fromValue(int code) {
        return AgeType.fromValue(code);
    }

    public static String getText(Context context, int code) {
        return AgeType.getDisplayName(context, code);
    }
}
