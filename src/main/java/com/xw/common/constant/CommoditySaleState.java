/*
 * Maps the two sale states to codes 1 and 2, each with a name string resource.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 商品上架状态
 */
public enum CommoditySaleState {
    /** 在售 */
    ON_SALE(1, R.string.xw_commodity_on_sale),
    /** 已下架 */
    NOT_ON_SALE(2, R.string.xw_commodity_not_on_sale);

    private final int code;
    private final int nameRes;

    CommoditySaleState(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    /**
     * No constant has code 0.
     */
    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 ON_SALE */
    public static CommoditySaleState fromValue(int code) {
        // Any other code, including the 0 that CommonConstants uses for "all", falls back to
        // ON_SALE.
        for (CommoditySaleState type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return ON_SALE;
    }
}
