/*
 * Supplies the three sort options of the common-message list, codes 0 to 2, built by
 * FilterDataProvider.items in menu order.
 */
package com.xw.common.constant;

import com.xw.common.bean.filtermenubean.SortConstans;

import java.util.List;

/**
 * 常用短信的排序选项
 */
public class FilterConstants {

    public static List<SortConstans> getSortList() {
        return FilterDataProvider.items(new int[]{0, 1, 2}, new String[]{"默认排序", "最新添加", "最常使用"});
    }
}
