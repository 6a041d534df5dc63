/*
 * Maps each education level to an integer code and a name string resource. fromValue and getName
 * convert a code back to a constant or to its text.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 学历
 */
public enum Education {
    /** 不限 */
    Unknown(0, R.string.xw_education_unknown),
    /** 初中及以下 */
    JuniorHigh(1, R.string.xw_education_junior_high),
    /** 高中/中专 */
    HighSchool(2, R.string.xw_education_high_school),
    /** 大专 */
    College(3, R.string.xw_education_college),
    /** 本科 */
    Bachelor(4, R.string.xw_education_bachelor),
    /** 硕士及以上 */
    Master(5, R.string.xw_education_master);

    private final int code;
    private final int nameRes;

    Education(int code, int nameRes) {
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
    public static Education fromValue(int code) {
        // Scans all six constants. A code such as 8 gives Unknown, so getName never fails on an
        // unrecognised value.
        for (Education type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        // Resolves the resource through the given context, so the text follows that context's
        // locale.
        return context.getString(fromValue(code).nameRes);
    }
}
