package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.merchant.widget.picker.DistrictPicker;

/**
 * 城区多选（编辑找店需求）
 */
public class DistrictSelector extends DistrictPicker {

    public DistrictSelector(Context context, View displayView) {
        super(context, displayView);
    }
}
