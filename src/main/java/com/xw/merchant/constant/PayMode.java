/*
 * Payment methods keyed by the integer type of a payment option.
 */
package com.xw.merchant.constant;

/**
 * 支付方式（type 与支付选项的类型一致：0 为线下支付）
 */
public enum PayMode {
    Offline(0),
    Alipay(1),
    WeChat(2);

    private final int type;

    PayMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** @return 对应的支付方式，未知类型返回null */
    public static PayMode fromType(int type) {
        // fromType(2) returns WeChat; any type other than 0, 1 or 2 returns null.
        for (PayMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return null;
    }
}
