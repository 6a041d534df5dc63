package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

/**
 * 发布转让时的行业选择（先选大类再选子行业）
 */
public class IndustryDialog extends IndustryPicker {

    /** 不可点选，只记录选中的行业 */
    public IndustryDialog() {
        super();
    }

    public IndustryDialog(Context context, View displayView) {
        super(context, displayView);
    }
}
