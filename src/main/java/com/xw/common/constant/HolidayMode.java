package com.xw.common.constant;

import android.content.Context;

/**
 * 休假方式的显示（见 HolidayType）
 */
public class HolidayMode {

    public static String getName(Context context, int code) {
        return HolidayType.getName(context, code);
    }

    public static String getText(Context context, int code) {
        return HolidayType.getName(context, code);
    }
}
