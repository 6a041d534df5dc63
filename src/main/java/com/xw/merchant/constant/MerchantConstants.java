/*
 * Integer codes used when starting pages for results, and to mark the recruitment origin.
 */
package com.xw.merchant.constant;

/**
 * 商户端的杂项常量
 */
public final class MerchantConstants {

    /** 来源：招聘（from_type） */
    public static final int FROM_TYPE_RECRUITMENT = 1;
    /** 选择店铺的请求码与结果码 */
    public static final int REQUEST_SELECT_SHOP = 20001;
    /**
     * This shares RequestCode's number, so checks against either constant agree.
     */
    public static final int RESULT_SELECT_SHOP = RequestCode.SHOP_SELECT_FOR_RECRUITMENT; // 招聘选店的结果
    /** 需要刷新的结果码 */
    public static final int RESULT_REFRESH = 20003;

    private MerchantConstants() {
    }
}
