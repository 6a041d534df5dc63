/*
 * Maps gender codes 0 to 2 to string resources. fromValue looks up a code, and getName turns it
 * into display text through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 性别
 */
public enum Gender {
    /** 不限 */
    Unknown(0, R.string.xw_gender_unknown),
    /** 男 */
    Male(1, R.string.xw_gender_male),
    /** 女 */
    Female(2, R.string.xw_gender_female);

    private final int code;
    private final int nameRes;

    Gender(int code, int nameRes) {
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
    public static Gender fromValue(int code) {
        // Linear scan over values(). Any code other than 1 or 2, including 0, yields Unknown, so
        // getName never fails on an unknown code.
        for (Gender type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        return context.getString(fromValue(code).nameRes);
    }
}
