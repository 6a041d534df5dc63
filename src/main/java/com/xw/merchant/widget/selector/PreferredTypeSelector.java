/*
 * Single-choice picker over every PreferredType value in declaration order. Each option is
 * labelled through the base picker's getString with the item's name resource and the item.
 * getSelected and setSelected wrap the base single selection.
 */
package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.PreferredType;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.Arrays;
import java.util.List;

/**
 * 选址类型单选
 */
public class PreferredTypeSelector extends ChoicePicker<PreferredType> {

    public PreferredTypeSelector(Context context, View displayView) {
        // false selects single-choice mode in the base picker.
        super(context, displayView, false);
    }

    @Override
    protected List<PreferredType> getOptions() {
        return Arrays.asList(PreferredType.values());
    }

    @Override
    protected String getLabel(PreferredType item) {
        return getString(item.getNameRes(), item);
    }

    public PreferredType getSelected() {
        return getSelectedItem();
    }

    public void setSelected(PreferredType item) {
        setSelectedItem(item);
    }
}
