package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

/**
 * 适合经营的行业多选（发布转让）
 */
public class RentBusinessPicker extends SuitableIndustryPicker {

    public RentBusinessPicker(Context context, View displayView) {
        super(context, displayView);
    }
}
