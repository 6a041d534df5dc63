/*
 * Lets the user choose among every PropertyMating constant except Unknown, passing true to
 * ChoicePicker where the other pickers pass false. Labels come from each constant's string
 * resource. The selection goes in as a list of constants and comes out as their int values.
 */
package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.PropertyMating;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业配套（设施）多选
 */
public class FacilitiesPicker extends ChoicePicker<PropertyMating> {

    public FacilitiesPicker(Context context, View displayView) {
        super(context, displayView, true);
    }

    @Override
    protected List<PropertyMating> getOptions() {
        // A new list is built on each call in the enum's declaration order, and Unknown is skipped
        // so it never shows as an option.
        List<PropertyMating> options = new ArrayList<PropertyMating>();
        for (PropertyMating mating : PropertyMating.values()) {
            if (mating != PropertyMating.Unknown) {
                options.add(mating);
            }
        }
        return options;
    }

    @Override
    protected String getLabel(PropertyMating item) {
        return getString(item.getLabelResId(), item);
    }

    public void setSelectedFacilities(List<PropertyMating> facilities) {
        setSelectedItems(facilities);
    }

    /** 选中设施的值 */
    public int[] getSelectedFacilities() {
        List<PropertyMating> items = getSelectedItems();
        // The array keeps the order of getSelectedItems. For example, two chosen constants give a
        // two-element array of their getValue results, and no selection gives an empty array.
        int[] values = new int[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.get(i).getValue();
        }
        return values;
    }
}
