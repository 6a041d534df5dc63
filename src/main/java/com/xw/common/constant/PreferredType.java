/*
 * Maps preferred-location codes 0 to 4 to name resources, with fromValue falling back to NoLimit.
 * Codes differ from ShopPosition: Office is 3 here but 4 there, and Community is 4 here but 3
 * there, so the two code sets are not interchangeable.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 选址偏好的位置
 */
public enum PreferredType {
    /** 不限 */
    NoLimit(0, R.string.xw_preferred_nolimit),
    /** 临街 */
    Street(1, R.string.xw_preferred_street),
    /** 商场 */
    Mall(2, R.string.xw_preferred_mall),
    /** 写字楼 */
    Office(3, R.string.xw_preferred_office),
    /** 社区 */
    Community(4, R.string.xw_preferred_community);

    private final int code;
    private final int nameRes;

    PreferredType(int code, int nameRes) {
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

    /** 由值得到常量，未知的值返回 NoLimit */
    public static PreferredType fromValue(int code) {
        for (PreferredType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NoLimit;
    }
}
