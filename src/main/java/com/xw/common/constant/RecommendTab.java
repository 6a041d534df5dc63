/*
 * Tabs of the recommendation list with codes 1 to 3 and name resources. Declaration order matches
 * code order, so values() returns the tabs in code order.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 推荐列表的标签
 */
public enum RecommendTab {
    /** 精准推荐 */
    Exclusive(1, R.string.xw_recommend_tab_exclusive),
    /** 最新推荐 */
    Latest(2, R.string.xw_recommend_tab_latest),
    /** 参考信息 */
    Reference(3, R.string.xw_recommend_tab_reference);

    private final int code;
    private final int nameRes;

    RecommendTab(int code, int nameRes) {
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
