package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 选项列表对话框，行为同 {@link ActionSheetDialog}
 */
public class MerchantPhoneListDialog extends ActionSheetDialog {

    public MerchantPhoneListDialog(Context context) {
        super(context);
    }

    public MerchantPhoneListDialog(Context context, boolean checkable) {
        super(context, checkable);
    }
}
