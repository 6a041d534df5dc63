/*
 * Maps rest-day codes 1 to 3 to string resources. fromValue resolves a code, and getName produces
 * the display text.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 休假方式
 */
public enum HolidayType {
    /** 轮休 */
    Time_off(1, R.string.xw_holiday_time_off),
    /** 双休 */
    Double_off(2, R.string.xw_holiday_double_off),
    /** 单休 */
    Single_off(3, R.string.xw_holiday_single_off);

    private final int code;
    private final int nameRes;

    HolidayType(int code, int nameRes) {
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

    /** 由值得到常量，未知的值返回 Time_off */
    public static HolidayType fromValue(int code) {
        // No constant has code 0, so 0 or any other unmatched code falls back to Time_off (1)
        // rather than a neutral value. For example, getName(context, 0) shows the Time_off text.
        for (HolidayType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Time_off;
    }

    /** 值对应的名称 */
    public static String getName(Context context, int code) {
        return context.getString(fromValue(code).nameRes);
    }
}
