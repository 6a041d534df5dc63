/*
 * Names the app side, merchant or customer, each carrying a fixed lowercase string returned by
 * getValue.
 */
package com.xw.common.constant;

/**
 * 应用类型：商户端、客户端
 */
public enum MerchantType {
    XwMerchant("merchant"),
    XwCustomer("customer");

    private final String value;

    MerchantType(String value) {
        this.value = value;
    }

    /** 传给服务器、分享组件的值 */
    public String getValue() {
        return value;
    }
}
