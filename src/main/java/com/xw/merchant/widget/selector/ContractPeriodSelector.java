/*
 * Single-choice picker over every ContractPeriod value in declaration order. Each option is
 * labelled through the base picker's getString with the item's name resource and the item itself.
 * The getter and setter wrap the base single selection.
 */
package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.ContractPeriod;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.Arrays;
import java.util.List;

/**
 * 合同年限单选
 */
public class ContractPeriodSelector extends ChoicePicker<ContractPeriod> {

    public ContractPeriodSelector(Context context, View displayView) {
        // false selects single-choice mode in the base picker.
        super(context, displayView, false);
    }

    @Override
    protected List<ContractPeriod> getOptions() {
        return Arrays.asList(ContractPeriod.values());
    }

    @Override
    protected String getLabel(ContractPeriod item) {
        // The item is passed along with its resource id, so the label is built from both.
        return getString(item.getNameRes(), item);
    }

    public ContractPeriod getContractPeriod() {
        return getSelectedItem();
    }

    public void setContractPeriod(ContractPeriod item) {
        setSelectedItem(item);
    }
}
