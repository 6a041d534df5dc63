package com.xw.common.util;

/**
 * 输入校验
 */
public class ValidateUtils {

    public static boolean isMobile(String text) {
        return MoneyFormatter.isMobileNumber(text);
    }

    public static boolean isLengthValid(String text, int min, int max) {
        return MoneyFormatter.isLengthInRange(text, min, max);
    }
}
