package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.IndustryType;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.Arrays;
import java.util.List;

/**
 * 经营业态单选（编辑找店需求）
 */
public class BizTypeSelector extends ChoicePicker<IndustryType> {

    public BizTypeSelector(Context context, View displayView) {
        super(context, displayView, false);
    }

    @Override
    protected List<IndustryType> getOptions() {
        return Arrays.asList(IndustryType.values());
    }

    @Override
    protected String getLabel(IndustryType item) {
        return getString(item.getNameRes(), item);
    }

    public IndustryType getSelected() {
        return getSelectedItem();
    }

    public void setSelected(IndustryType item) {
        setSelectedItem(item);
    }
}
