package com.xw.common.util;

/**
 * 显示格式
 */
public class FormatUtils {

    /** 周期（天数），如 "30天" */
    public static String formatPeriod(int days) {
        return MoneyFormatter.formatPeriod(days);
    }
}
