/*
 * Parses text into an int with a fallback value.
 */
package com.xw.base.util;

/**
 * 文字转数字
 */
public final class NumberParser {

    private NumberParser() {
    }

    /** 转为 int，为null或不是整数时返回 defaultValue */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2" and "3000000000", which
            // overflows int, both give defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
