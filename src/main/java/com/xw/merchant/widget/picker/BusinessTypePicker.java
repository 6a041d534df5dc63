package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.BusinessType;

import java.util.Arrays;
import java.util.List;

/**
 * 经营业态单选
 */
public class BusinessTypePicker extends ChoicePicker<BusinessType> {

    public BusinessTypePicker(Context context, View displayView) {
        super(context, displayView, false);
    }

    @Override
    protected List<BusinessType> getOptions() {
        return Arrays.asList(BusinessType.values());
    }

    @Override
    protected String getLabel(BusinessType item) {
        return getString(item.getNameRes(), item);
    }

    public BusinessType getSelected() {
        return getSelectedItem();
    }

    public void setSelected(BusinessType item) {
        setSelectedItem(item);
    }
}
