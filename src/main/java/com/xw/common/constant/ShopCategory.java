/*
 * Shop listing categories, transfer with code 1 and rent with code 2, each with a name resource.
 * No lookup from a code back to a constant is provided.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 店铺信息的类别
 */
public enum ShopCategory {
    /** 转店 */
    TransferShop(1, R.string.xw_shop_category_transfer),
    /** 招租 */
    RentShop(2, R.string.xw_shop_category_rent);

    private final int code;
    private final int nameRes;

    ShopCategory(int code, int nameRes) {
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
}
