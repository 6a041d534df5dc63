/*
 * Days of the week numbered 1 (Monday) to 7 (Sunday), each with a label resource. Both the code
 * lookup and the display name fall back to Monday.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 星期
 */
public enum WeekDay {
    /** 周一 */
    Monday(1, R.string.xw_week_monday),
    /** 周二 */
    Tuesday(2, R.string.xw_week_tuesday),
    /** 周三 */
    Wednesday(3, R.string.xw_week_wednesday),
    /** 周四 */
    Thursday(4, R.string.xw_week_thursday),
    /** 周五 */
    Friday(5, R.string.xw_week_friday),
    /** 周六 */
    Saturday(6, R.string.xw_week_saturday),
    /** 周日 */
    Sunday(7, R.string.xw_week_sunday);

    private final int code;
    private final int nameRes;

    WeekDay(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getCode() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 Monday */
    public static WeekDay fromCode(int code) {
        // Linear scan over all constants. Any code outside 1..7, such as 0 or 8, ends at the
        // Monday fallback below.
        for (WeekDay type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Monday;
    }

    /** 值对应的名称 */
    public static String getDisplayName(Context context, int code) {
        // Because of that fallback, an invalid code displays as Monday's label rather than an
        // empty string.
        return context.getString(fromCode(code).nameRes);
    }
}
