package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.BusinessType;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.Arrays;
import java.util.List;

/**
 * 经营业态单选（编辑找店需求）
 */
public class BizTypeSelector extends ChoicePicker<BusinessType> {

    public BizTypeSelector(Context context, View displayView) {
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
