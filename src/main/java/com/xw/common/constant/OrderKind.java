/*
 * Lists the order kinds with codes 1 and 2 and name resources. FilterDataProvider.getOrderTypes
 * iterates these constants but takes its codes from OrderStatus rather than from getValue.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 订单类型
 */
public enum OrderKind {
    /** 消费 */
    CONSUMPTION(1, R.string.xw_order_kind_consumption),
    /** 预约 */
    RESERVATION(2, R.string.xw_order_kind_reservation);

    private final int code;
    private final int nameRes;

    OrderKind(int code, int nameRes) {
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
