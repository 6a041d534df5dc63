package com.xw.common.util;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 显示格式
 */
public class FormatUtil {

    /** 相对时间（刚刚、x分钟前...） */
    public static String formatTime(Context context, long time) {
        return MoneyFormatter.formatTime(context, time);
    }

    /** 合同期限（月数），如 "24个月" */
    public static String formatContractLimit(int months) {
        return months + "个月";
    }

    /** 一位小数，去掉末尾的 0 */
    public static String formatDecimal(double value) {
        return MoneyFormatter.formatDecimal(value);
    }

    /** 同 {@link #formatDecimal(double)}，null 按 0 */
    public static String formatDecimal(BigDecimal value) {
        return formatDecimal(value == null ? 0 : value.doubleValue());
    }
}
