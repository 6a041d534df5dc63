package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

/**
 * 物业配套多选（发布招租）
 */
public class FacilityPicker extends FacilityChoicePicker {

    public FacilityPicker(Context context, View displayView) {
        super(context, displayView);
    }

    public int[] getSelectedFacilities() {
        return getSelectedValues();
    }
}
