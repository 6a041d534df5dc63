/*
 * Work-experience brackets keyed by code -1 to 5, each with a label resource. Lookup by code falls
 * back to None, so a label is always found.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 工作经验
 */
public enum WorkExperience {
    /** 未填写 */
    Empty(-1, R.string.xw_experience_empty),
    /** 无经验 */
    None(0, R.string.xw_experience_none),
    /** 1年以下 */
    LessThanOne(1, R.string.xw_experience_1),
    /** 1-3年 */
    OneToThree(2, R.string.xw_experience_1_3),
    /** 3-5年 */
    ThreeToFive(3, R.string.xw_experience_3_5),
    /** 5-10年 */
    FiveToTen(4, R.string.xw_experience_5_10),
    /** 10年以上 */
    MoreThanTen(5, R.string.xw_experience_10);

    private final int code;
    private final int nameRes;

    WorkExperience(int code, int nameRes) {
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

    /** 由值得到常量，未知的值返回 None */
    public static WorkExperience fromValue(int code) {
        // Linear scan over all constants. -1 itself matches Empty.
        for (WorkExperience type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Unmatched codes fall back to None (code 0), not Empty (code -1). For example,
        // fromValue(6) gives None.
        return None;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        return context.getString(fromValue(code).nameRes);
    }
}
