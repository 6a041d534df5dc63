package com.xw.merchant.constant;

/**
 * 消息的用户类别（value 随 Bundle 的 message_type 传递）
 */
public enum UserType {
    /** 系统（管理员）消息 */
    Admin(0),
    /** 用户消息 */
    User(1),
    /** 管理消息 */
    Manage(2);

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** @return 对应的类别，未知的值返回 User */
    public static UserType fromValue(int value) {
        for (UserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return User;
    }
}
