/*
 * Formats a recruitment wage for display by delegating to Wages.getName.
 */
package com.xw.merchant.common;

import android.content.Context;

import com.xw.common.constant.Wages;

/**
 * 招聘薪资的显示（值为月薪金额，0 为面议）
 */
public class SalaryFormatter {

    public static String format(Context context, int wages) {
        return Wages.getName(context, wages);
    }
}
