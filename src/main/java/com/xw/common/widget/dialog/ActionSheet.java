package com.xw.common.widget.dialog;

import android.content.Context;

/**
 * 选项列表对话框，行为同 {@link ActionSheetDialog}
 */
public class ActionSheet extends ActionSheetDialog {

    public ActionSheet(Context context) {
        super(context);
    }

    public ActionSheet(Context context, boolean checkable) {
        super(context, checkable);
    }
}
