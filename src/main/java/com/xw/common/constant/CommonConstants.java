/*
 * Re-exposes selected ExtraKeys values under other names. It also builds the commodity filter and
 * sort option lists from matching value and label arrays.
 */
package com.xw.common.constant;

import com.xw.common.bean.filtermenubean.SortConstans;

import java.util.List;

/**
 * 通用常量与商品列表的筛选选项
 */
public class CommonConstants {
    public static final String KEY_BUNDLE = ExtraKeys.PARAM_BUNDLE;
    public static final int REQUEST_CODE_PAY = ExtraKeys.REQUEST_CODE_PAY;
    public static final int REQUEST_CODE_OPEN_SERVICE = ExtraKeys.REQUEST_CODE_OPEN_SERVICE;
    public static final int REQUEST_CODE_INTENTION_LIST = ExtraKeys.INTENTION_LIST;
    /**
     * Equals ExtraKeys.RESULT_OK, which is -1, the same as Activity.RESULT_OK.
     */
    public static final int RESULT_CODE_PAY_SUCCESS = ExtraKeys.RESULT_PAY_SUCCESS;
    /**
     * Equals 2001, the value shared by the other open-service result names.
     */
    public static final int RESULT_CODE_GOTO_INFO = ExtraKeys.RESULT_GOTO_SERVICE;

    /** 商品上架状态：全部及 CommoditySaleState */
    public static List<SortConstans> getCommodityStateOptions() {
        // Value 0 is the "all" option and has no CommoditySaleState. The other two values come
        // from the enum, so they follow any change to it.
        return FilterDataProvider.items(new int[]{0, CommoditySaleState.ON_SALE.getValue(),
                CommoditySaleState.NOT_ON_SALE.getValue()}, new String[]{"全部商品", "在售", "已下架"});
    }

    /** 商品排序 */
    public static List<SortConstans> getCommoditySortOptions() {
        // The sort values 0 to 3 line up index by index with the four labels.
        return FilterDataProvider.items(new int[]{0, 1, 2, 3}, new String[]{"默认排序", "价格从低到高", "价格从高到低", "最新上架"});
    }
}
