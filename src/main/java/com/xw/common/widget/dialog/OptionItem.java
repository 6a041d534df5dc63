package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 选项列表对话框，行为同 {@link ActionSheetDialog}
 */
public class OptionItem extends ActionSheetDialog {

    public OptionItem(Context context) {
        super(context);
    }

    public OptionItem(Context context, boolean checkable) {
        super(context, checkable);
    }
}
