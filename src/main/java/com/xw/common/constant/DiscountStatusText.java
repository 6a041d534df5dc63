/*
 * Turns a discount status number into display text with a single switch over the string resources.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 优惠活动状态的文字（按状态筛选的值）：1 进行中（优惠中），2 未开始（待上线），3 已结束，其他为已下线
 */
public class DiscountStatusText {

    public static String getText(Context context, int status) {
        switch (status) {
            case 1:
                return context.getString(R.string.xw_discount_status_ongoing);
            case 2:
                return context.getString(R.string.xw_discount_status_not_started);
            case 3:
                return context.getString(R.string.xw_discount_status_ended);
            // Every value other than 1, 2 or 3, including 0 and negative numbers, shows as
            // offline.
            default:
                return context.getString(R.string.xw_discount_status_offline);
        }
    }
}
