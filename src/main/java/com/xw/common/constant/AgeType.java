/*
 * Maps each age requirement to an integer code and a name string resource. fromValue turns a code
 * back into a constant, and getName turns it into text.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 年龄要求
 */
public enum AgeType {
    /** 不限 */
    NoLimit(0, R.string.xw_age_type_nolimit),
    /** 18-25岁 */
    Age18To25(1, R.string.xw_age_type_18_25),
    /** 25-35岁 */
    Age25To35(2, R.string.xw_age_type_25_35),
    /** 35-45岁 */
    Age35To45(3, R.string.xw_age_type_35_45),
    /** 45岁以上 */
    Age45Above(4, R.string.xw_age_type_45_above);

    private final int code;
    private final int nameRes;

    AgeType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameResId() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 NoLimit */
    public static AgeType fromValue(int code) {
        // Scans the five constants in order; an unknown code such as 9 yields NoLimit instead of
        // null.
        for (AgeType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NoLimit;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        // Unknown codes therefore show the NoLimit name, resolved through the given context.
        return context.getString(fromValue(code).nameRes);
    }
}
