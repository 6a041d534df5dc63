/*
 * Kinds of published listing, each carrying the text value sent to the server. Requests should use
 * getValue rather than name(), because the two differ (SITING sends "FindShop").
 */
package com.xw.common.bean.publish;

/**
 * 发布信息的类型
 */
public enum PublishType {
    /** 转店 */
    TRANSFER("TransferShop"),
    /** 招租 */
    RENT("Rent"),
    /** 找店选址 */
    SITING("FindShop");

    private final String value;

    PublishType(String value) {
        this.value = value;
    }

    /** 传给服务器的值 */
    public String getValue() {
        return value;
    }
}
