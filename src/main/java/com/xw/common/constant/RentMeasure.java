package com.xw.common.constant;

import android.content.Context;

/**
 * 租金单位的显示（见 RentUnit）
 */
public class RentMeasure {

    public static String getUnitText(Context context, int code) {
        return RentUnit.getUnitText(context, code);
    }
}
