/*
 * Turns the empty-transfer flag into its localized label, using the given context to read the
 * string resource.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 转店选项的文字：是否空转（1 空转，0 带经营转让），其他值没有文字
 */
public class TransferOptions {

    public static String getLabel(Context context, int emptyTransfer) {
        if (emptyTransfer == 1) {
            return context.getString(R.string.xw_transfer_empty);
        }
        if (emptyTransfer == 0) {
            return context.getString(R.string.xw_transfer_with_business);
        }
        return "";
    }
}
