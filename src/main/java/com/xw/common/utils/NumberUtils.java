package com.xw.common.utils;

import com.xw.common.util.MoneyFormatter;

import java.math.BigDecimal;

/**
 * 数字格式
 */
public class NumberUtils {

    /** 价格：固定两位小数 */
    public static String formatPrice(BigDecimal price) {
        return MoneyFormatter.formatPrice(price);
    }
}
