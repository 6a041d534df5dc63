package com.xw.merchant.constant;

/**
 * 消息类别（value 与 {@link UserType} 相同：0 系统消息，1 用户消息）
 */
public enum MessageType {
    Admin(0),
    User(1);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
