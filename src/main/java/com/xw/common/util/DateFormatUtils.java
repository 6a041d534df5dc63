package com.xw.common.util;

/**
 * 日期格式
 */
public class DateFormatUtils {

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return MoneyFormatter.formatDate(time);
    }
}
