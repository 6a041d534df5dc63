package com.xw.common.util;

/**
 * 文字工具
 */
public class StringUtil {

    /** 非空的各段以空格连接 */
    public static String join(String[] parts) {
        return MoneyFormatter.join(parts);
    }
}
