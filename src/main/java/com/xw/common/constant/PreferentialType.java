/*
 * Lists the discount kinds with codes 1 to 3 and name resources.
 * FilterDataProvider.getPreferentialTypes adds one filter entry per constant after its own 0
 * entry.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 优惠类型
 */
public enum PreferentialType {
    /** 折扣 */
    Discount(1, R.string.xw_preferential_discount),
    /** 满减 */
    Uptoprice(2, R.string.xw_preferential_uptoprice),
    /** 优惠券 */
    Coupon(3, R.string.xw_preferential_coupon);

    private final int code;
    private final int nameRes;

    PreferentialType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }
}
