package com.xw.merchant.common;

import android.content.Context;

import com.xw.common.constant.Wages;

/**
 * 月薪的显示（值为月薪金额，0 为面议，-1 未填写）
 */
public class WagesFormatter {

    public static String format(Context context, int wages) {
        return Wages.getName(context, wages);
    }
}
