/*
 * Lists the three ways a promotion is obtained, codes 1 to 3, each with a name resource read
 * through getTextResId. No lookup from a code back to a constant is provided.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 优惠的领取方式
 */
public enum PromotionMode {
    /** 无需领取 */
    NoNeedTake(1, R.string.xw_promotion_no_need_take),
    /** 需要领取 */
    NeedTake(2, R.string.xw_promotion_need_take),
    /** 赠送 */
    Gift(3, R.string.xw_promotion_gift);

    private final int code;
    private final int nameRes;

    PromotionMode(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getTextResId() {
        return nameRes;
    }
}
