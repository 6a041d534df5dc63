/*
 * Maps property codes 0 to 5 to name resources. The lookup is named of and returns Unknown for any
 * code it does not find.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 物业类型
 */
public enum PropertyType {
    /** 未知 */
    Unknown(0, R.string.xw_property_unknown),
    /** 商铺 */
    Shop(1, R.string.xw_property_shop),
    /** 写字楼 */
    Office(2, R.string.xw_property_office),
    /** 厂房 */
    Factory(3, R.string.xw_property_factory),
    /** 住宅底商 */
    Residence(4, R.string.xw_property_residence),
    /** 其他 */
    Other(5, R.string.xw_property_other);

    private final int code;
    private final int nameRes;

    PropertyType(int code, int nameRes) {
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
    public static PropertyType of(int code) {
        // Linear scan. Code 6 or a negative code gives Unknown, the same constant as code 0, so an
        // unknown value cannot be told apart from a stored 0.
        for (PropertyType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
