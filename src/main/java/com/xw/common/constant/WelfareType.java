package com.xw.common.constant;

import android.content.Context;

/**
 * 福利的显示（见 Welfare）
 */
public class WelfareType {

    public static String getDisplayName(Context context, int code) {
        return Welfare.getName(context, code);
    }
}
