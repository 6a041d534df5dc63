package com.xw.base.util;

import android.content.Context;

/**
 * 拨打电话，见 {@link PhoneUtil}
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static void dial(Context context, String phone) {
        PhoneUtil.call(context, phone);
    }
}
