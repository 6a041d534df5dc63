package com.xw.common.constant;

import android.content.Context;

/**
 * 学历的显示（见 Education）
 */
public class EducationFormatter {

    public static String format(Context context, int code) {
        return Education.getName(context, code);
    }
}
