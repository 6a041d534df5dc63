package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.PropertyMating;

import java.util.List;

/**
 * 物业配套多选（编辑转让信息）
 */
public class FacilitiesPicker extends FacilityChoicePicker {

    public FacilitiesPicker(Context context, View displayView) {
        super(context, displayView);
    }

    public void setSelectedFacilities(List<PropertyMating> facilities) {
        setSelectedItems(facilities);
    }

    public int[] getSelectedFacilities() {
        return getSelectedValues();
    }
}
