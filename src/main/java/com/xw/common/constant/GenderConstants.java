package com.xw.common.constant;

import android.content.Context;

/**
 * 性别的显示（见 Gender）
 */
public class GenderConstants {

    public static String getGenderName(Context context, int code) {
        return Gender.getName(context, code);
    }
}
