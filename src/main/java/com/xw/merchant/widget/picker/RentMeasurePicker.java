package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.RentUnit;

import java.util.Arrays;
import java.util.List;

/**
 * 租金计量单位单选
 */
public class RentMeasurePicker extends ChoicePicker<RentUnit> {

    public RentMeasurePicker(Context context, View displayView) {
        super(context, displayView, false);
    }

    @Override
    protected List<RentUnit> getOptions() {
        return Arrays.asList(RentUnit.values());
    }

    @Override
    protected String getLabel(RentUnit item) {
        return getString(item.getNameRes(), item);
    }

    public RentUnit getRentUnit() {
        return getSelectedItem();
    }

    public void setRentUnit(RentUnit item) {
        setSelectedItem(item);
    }
}
