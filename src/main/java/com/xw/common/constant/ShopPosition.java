/*
 * Maps shop position codes 0 to 5 to name resources, with fromCode falling back to Unknown.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 店铺位置
 */
public enum ShopPosition {
    /** 未知 */
    Unknown(0, R.string.xw_position_unknown),
    /** 临街 */
    Street(1, R.string.xw_position_street),
    /** 商场 */
    Mall(2, R.string.xw_position_mall),
    /** 社区 */
    Community(3, R.string.xw_position_community),
    /** 写字楼 */
    Office(4, R.string.xw_position_office),
    /** 其他 */
    Other(5, R.string.xw_position_other);

    private final int code;
    private final int nameRes;

    ShopPosition(int code, int nameRes) {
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

    /** 由值得到常量，未知的值返回 Unknown */
    public static ShopPosition fromCode(int code) {
        // Linear scan; an unmatched code gives Unknown, the same as code 0. Community is 3 and
        // Office is 4 here, the reverse of PreferredType, so codes must not be passed between the
        // two.
        for (ShopPosition type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
