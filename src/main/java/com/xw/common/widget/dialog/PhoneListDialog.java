package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 选项列表对话框，行为同 {@link ActionSheetDialog}
 */
public class PhoneListDialog extends ActionSheetDialog {

    public PhoneListDialog(Context context) {
        super(context);
    }

    public PhoneListDialog(Context context, boolean checkable) {
        super(context, checkable);
    }
}
