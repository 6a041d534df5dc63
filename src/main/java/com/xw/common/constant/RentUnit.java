/*
 * Maps server rent-unit codes to name resources and fixed label text, and keeps one process-wide
 * current unit. fromValue resolves a code, falling back to yuan_month. getUnitText and getLabel
 * turn the result into text, and setUnit stores it for later reads through getCurrentUnit.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 租金单位，值同服务器：1元全年，2元每月，3元每天，5元每月每平，7元每天每平
 */
public enum RentUnit {
    /** 元/月 */
    yuan_month(2, R.string.xw_rent_unit_yuan_month, "元/月"),
    /** 元/天 */
    yuan_day(3, R.string.xw_rent_unit_yuan_day, "元/天"),
    /** 元/㎡·月 */
    yuan_square_month(5, R.string.xw_rent_unit_yuan_square_month, "元/㎡·月"),
    /** 元/㎡·天 */
    yuan_square_day(7, R.string.xw_rent_unit_yuan_square_day, "元/㎡·天"),
    /** 元/年 */
    yuan_year(1, R.string.xw_rent_unit_yuan_year, "元/年");

    private final int code;
    private final int nameRes;
    private final String label;

    RentUnit(int code, int nameRes, String label) {
        this.code = code;
        this.nameRes = nameRes;
        this.label = label;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 yuan_month */
    public static RentUnit fromValue(int code) {
        // Declaration order is not code order, so the scan matches on the code; codes 4 and 6,
        // like any other unmatched value, yield yuan_month.
        for (RentUnit type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return yuan_month;
    }

    /** 值对应的名称 */
    public static String getUnitText(Context context, int code) {
        return context.getString(fromValue(code).nameRes);
    }

    /**
     * A static field shared by all callers and overwritten by every setUnit. Enum constants are
     * initialized before this field, so it starts as yuan_month, not null.
     */
    private static RentUnit currentUnit = yuan_month;

    /** 单位的文字，如 "元/月" */
    public String getLabel() {
        return label;
    }

    /** 记下当前编辑的信息所用的租金单位 */
    public static void setUnit(int code) {
        currentUnit = fromValue(code);
    }

    public static RentUnit getCurrentUnit() {
        return currentUnit;
    }

    /** 租金单位的文字（各插件的租金单位相同） */
    public static String getUnitText(PluginType pluginType, int code) {
        // pluginType is not read; the label depends only on the code. For example, 7 gives
        // "元/㎡·天".
        return fromValue(code).label;
    }

}
