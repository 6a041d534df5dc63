package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

/**
 * 转让内容选择（可自行填写）
 */
public class ContentPicker extends OptionPicker {

    public ContentPicker(Context context, View displayView, String[] options, int maxLength) {
        super(context, displayView, options, maxLength);
    }
}
