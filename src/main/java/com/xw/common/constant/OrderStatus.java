/*
 * Gives each order state a code from 0 to 3 and a name resource. The CONSUMED and RESERVATION
 * codes feed FilterDataProvider.getOrderTypes, which builds its own 0 entry (全部) there instead of
 * using ALL.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 订单状态（ALL 不作筛选）
 */
public enum OrderStatus {
    /** 全部 */
    ALL(0, R.string.xw_order_status_all),
    /** 预约中 */
    RESERVATION(1, R.string.xw_order_status_reservation),
    /** 已消费 */
    CONSUMED(2, R.string.xw_order_status_consumed),
    /** 已取消 */
    CANCELED(3, R.string.xw_order_status_canceled);

    private final int code;
    private final int nameRes;

    OrderStatus(int code, int nameRes) {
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
