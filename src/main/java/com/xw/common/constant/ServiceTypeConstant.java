/*
 * Turns a service-record type number into its name from a fixed table.
 */
package com.xw.common.constant;

/**
 * 服务记录的类型名称
 */
public class ServiceTypeConstant {
    private static final String[] NAMES = {"其他", "推荐", "带看", "洽谈", "签约", "回访"};

    /** 类型 1..5 的名称，其他值为 "其他" */
    public static String getTypeName(int type) {
        // Index 0 doubles as the fallback: 3 gives 洽谈, while 0, negative numbers and 6 or more
        // give 其他.
        return type > 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
    }
}
