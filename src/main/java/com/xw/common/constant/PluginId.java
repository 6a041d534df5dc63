/*
 * Plugin identifiers whose server value is the constant name, so renaming a constant changes what
 * is sent.
 */
package com.xw.common.constant;

/**
 * 案例所属的插件（服务）
 */
public enum PluginId {
    FindShop,
    TransferShop,
    Recruitment,
    Reservation;

    /** 传给服务器的值（与 PluginType 的值相同） */
    public String getValue() {
        return name();
    }
}
