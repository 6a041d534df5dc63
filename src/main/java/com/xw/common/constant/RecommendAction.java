/*
 * Lists the three responses to a recommendation, codes 1 to 3, each with a name resource. The code
 * getter is getCode rather than getValue, and no lookup from a code back to a constant is
 * provided.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 对推荐的处理
 */
public enum RecommendAction {
    /** 不合适 */
    Recommend_Inappropriate(1, R.string.xw_recommend_inappropriate),
    /** 信息不准确 */
    Recommend_InCorrectInfo(2, R.string.xw_recommend_incorrect_info),
    /** 已成交 */
    Recommend_Deal(3, R.string.xw_recommend_deal);

    private final int code;
    private final int nameRes;

    RecommendAction(int code, int nameRes) {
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
}
