package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.PropertyMating;

import java.util.List;

/**
 * 设施配套多选（发布找店）
 */
public class PropertyMatingPicker extends FacilityChoicePicker {

    public PropertyMatingPicker(Context context, View displayView) {
        super(context, displayView);
    }

    public void setSelected(List<PropertyMating> matings) {
        setSelectedItems(matings);
    }

    public int[] getSelectedIds() {
        return getSelectedValues();
    }
}
