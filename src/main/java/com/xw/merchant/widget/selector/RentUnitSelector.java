/*
 * Single-choice picker over every RentUnit value in declaration order. Each option is labelled
 * from its name resource through the base picker's getString. getRentUnit and setRentUnit wrap the
 * base single selection.
 */
package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.RentUnit;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.Arrays;
import java.util.List;

/**
 * 租金单位单选
 */
public class RentUnitSelector extends ChoicePicker<RentUnit> {

    public RentUnitSelector(Context context, View displayView) {
        // false selects single-choice mode in the base picker.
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
