package com.xw.common.util;

import android.content.Context;

/**
 * 显示格式
 */
public class FormatUtil {

    /** 相对时间（刚刚、x分钟前...） */
    public static String formatTime(Context context, long time) {
        return MoneyFormatter.formatTime(context, time);
    }

    /** 一位小数，去掉末尾的 0 */
    public static String formatDecimal(double value) {
        return MoneyFormatter.formatDecimal(value);
    }
}
