package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

/**
 * 楼层选择（可自行填写）
 */
public class FloorPicker extends OptionPicker {

    public FloorPicker(Context context, View displayView, String[] options, int maxLength) {
        super(context, displayView, options, maxLength);
    }
}
