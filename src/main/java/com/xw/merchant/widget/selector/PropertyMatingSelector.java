package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.PropertyMating;
import com.xw.merchant.widget.picker.FacilityChoicePicker;

import java.util.List;

/**
 * 设施配套多选（半屏编辑找店需求）
 */
public class PropertyMatingSelector extends FacilityChoicePicker {

    public PropertyMatingSelector(Context context, View displayView) {
        super(context, displayView);
    }

    public void setPropertyMatings(List<PropertyMating> matings) {
        setSelectedItems(matings);
    }

    public int[] getPropertyMatingIds() {
        return getSelectedValues();
    }
}
