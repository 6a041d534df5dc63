package com.xw.common.constant;

import android.content.Context;

/**
 * 性别的显示（见 Gender）
 */
public class GenderFormatter {

    public static String format(Context context, int code) {
        return Gender.getName(context, code);
    }

    public static String formatGender(Context context, int code) {
        return Gender.getName(context, code);
    }
}
