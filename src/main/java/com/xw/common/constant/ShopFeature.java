/*
 * Extra shop services with codes 1 to 4, each pairing a title resource with an icon resource so a
 * feature can be shown as an icon with a caption. Declaration order matches code order, and no
 * lookup from a code back to a constant is provided.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 店铺的额外服务
 */
public enum ShopFeature {
    /** 可预订 */
    reservation(1, R.string.xw_shop_feature_reservation, R.drawable.xw_ic_shop_feature_reservation),
    /** WiFi */
    wifi(2, R.string.xw_shop_feature_wifi, R.drawable.xw_ic_shop_feature_wifi),
    /** 停车 */
    parking(3, R.string.xw_shop_feature_parking, R.drawable.xw_ic_shop_feature_parking),
    /** 刷卡 */
    card(4, R.string.xw_shop_feature_card, R.drawable.xw_ic_shop_feature_card);

    private final int code;
    private final int titleRes;
    private final int iconRes;

    ShopFeature(int code, int titleRes, int iconRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getTitleRes() {
        return titleRes;
    }

    /** 图标的图片资源 */
    public int getIconRes() {
        return iconRes;
    }
}
