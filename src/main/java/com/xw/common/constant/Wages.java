/*
 * Expected-salary options keyed by the monthly amount. Each maps a stored integer to a label
 * resource, and every lookup by code falls back to Unknown, so a label is always found.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 期望月薪（值为月薪金额，0 为面议，-1 未填写）
 */
public enum Wages {
    /** 未填写 */
    Unknown(-1, R.string.xw_wages_unknown),
    /** 面议 */
    Interview(0, R.string.xw_salary_face_to_face),
    /** 1000 */
    W1000(1000, R.string.xw_salary_1000),
    /** 2000 */
    W2000(2000, R.string.xw_salary_2000),
    /** 3000 */
    W3000(3000, R.string.xw_salary_3000),
    /** 5000 */
    W5000(5000, R.string.xw_salary_5000),
    /** 8000 */
    W8000(8000, R.string.xw_salary_8000),
    /** 10000 */
    W10000(10000, R.string.xw_salary_10000);

    private final int code;
    private final int nameRes;

    Wages(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getResId() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 Unknown */
    public static Wages fromCode(int code) {
        // Linear scan over all constants. For example, code 3000 returns W3000, while 4000 matches
        // no amount and returns Unknown (-1).
        for (Wages type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        // Resolves through fromCode, so an unmatched amount shows the unknown-salary label instead
        // of throwing.
        return context.getString(fromCode(code).nameRes);
    }
}
