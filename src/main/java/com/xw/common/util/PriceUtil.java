package com.xw.common.util;

import java.math.BigDecimal;

/**
 * 价格格式
 */
public class PriceUtil {

    /** 价格：固定两位小数 */
    public static String format(BigDecimal price) {
        return MoneyFormatter.formatPrice(price);
    }
}
