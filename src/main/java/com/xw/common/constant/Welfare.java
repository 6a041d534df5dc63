/*
 * Job benefits keyed by code 0 to 7, each with a label resource. Lookup by code falls back to
 * Unknown, whose code is 0.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 福利
 */
public enum Welfare {
    /** 无 */
    Unknown(0, R.string.xw_welfare_unknown),
    /** 五险一金 */
    Insurance(1, R.string.xw_welfare_insurance),
    /** 包吃 */
    Meals(2, R.string.xw_welfare_meals),
    /** 包住 */
    Housing(3, R.string.xw_welfare_housing),
    /** 年终奖 */
    AnnualBonus(4, R.string.xw_welfare_annual_bonus),
    /** 带薪年假 */
    PaidLeave(5, R.string.xw_welfare_paid_leave),
    /** 交通补助 */
    Transport(6, R.string.xw_welfare_transport),
    /** 加班补助 */
    Overtime(7, R.string.xw_welfare_overtime);

    private final int code;
    private final int nameRes;

    Welfare(int code, int nameRes) {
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
    public static Welfare fromValue(int code) {
        // Linear scan over all constants. For example, code 5 returns PaidLeave, while 9 or any
        // negative code returns Unknown.
        for (Welfare type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        // Resolves through fromValue, so an unmatched code shows the Unknown label instead of
        // throwing.
        return context.getString(fromValue(code).nameRes);
    }
}
