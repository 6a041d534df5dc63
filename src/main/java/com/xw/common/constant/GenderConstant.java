package com.xw.common.constant;

import android.content.Context;

/**
 * 性别的显示（见 Gender）
 */
public class GenderConstant {

    public static String getGenderText(Context context, int code) {
        return Gender.getName(context, code);
    }
}
