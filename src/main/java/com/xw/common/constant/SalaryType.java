/*
 * Salary choices whose code is the monthly amount itself, with 0 meaning negotiable. fromValue
 * maps an amount back to its constant.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 月薪（值为月薪金额，0 为面议）
 */
public enum SalaryType {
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

    SalaryType(int code, int nameRes) {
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

    /** 由值得到常量，未知的值返回 Interview */
    public static SalaryType fromValue(int code) {
        // Only exact amounts match: 3000 gives W3000, but 1500 or 20000 fall back to Interview, so
        // a stored amount outside the list reads as negotiable.
        for (SalaryType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Interview;
    }
}
