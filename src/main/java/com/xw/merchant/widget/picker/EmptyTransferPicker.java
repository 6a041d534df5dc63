/*
 * Offers a fixed pair of options, values 1 and 0, to the ChoicePicker base, which reads them
 * through getOptions and their text through getLabel. Each label is resolved by TransferOptions
 * with the picker's context, and the chosen one comes back through getSelectedOption.
 */
package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.TransferOptions;

import java.util.Arrays;
import java.util.List;

/**
 * 是否空转单选：1 空转，0 带经营转让
 */
public class EmptyTransferPicker extends ChoicePicker<EmptyTransferPicker.Option> {

    /** 一个转让选项 */
    public static class Option {
        private final int value;

        Option(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * One static list serves every instance. Arrays.asList gives a fixed-size list, so adding to
     * or removing from it throws.
     */
    private static final List<Option> OPTIONS = Arrays.asList(new Option(1), new Option(0));

    public EmptyTransferPicker(Context context, View displayView) {
        super(context, displayView, false);
    }

    @Override
    protected List<Option> getOptions() {
        return OPTIONS;
    }

    @Override
    protected String getLabel(Option item) {
        return TransferOptions.getLabel(context, item.getValue());
    }

    public Option getSelectedOption() {
        return getSelectedItem();
    }
}
