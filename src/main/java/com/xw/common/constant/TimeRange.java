/*
 * Selectable time ranges for filtering. Each pairs an integer code with the string resource id of
 * its label.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 时间范围（ALL_TIME 不作筛选）
 */
public enum TimeRange {
    /** 全部时间 */
    ALL_TIME(0, R.string.xw_time_range_all),
    /** 今天 */
    TODAY(1, R.string.xw_time_range_today),
    /** 近一周 */
    WEEK(2, R.string.xw_time_range_week),
    /** 近一月 */
    MONTH(3, R.string.xw_time_range_month);

    private final int code;
    private final int nameRes;

    TimeRange(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    /**
     * Codes run 0 to 3 in declaration order.
     */
    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }
}
