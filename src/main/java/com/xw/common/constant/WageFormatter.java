package com.xw.common.constant;

import android.content.Context;

/**
 * 期望月薪的显示（见 Wages）
 */
public class WageFormatter {

    public static String format(Context context, int code) {
        return Wages.getName(context, code);
    }
}
