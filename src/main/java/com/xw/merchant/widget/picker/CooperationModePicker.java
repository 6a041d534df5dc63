package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.common.constant.CooperationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌合作模式多选
 */
public class CooperationModePicker extends ChoicePicker<CooperationMode> {

    public CooperationModePicker(Context context, View displayView) {
        super(context, displayView, true);
    }

    @Override
    protected List<CooperationMode> getOptions() {
        List<CooperationMode> options = new ArrayList<CooperationMode>();
        for (CooperationMode mode : CooperationMode.values()) {
            if (mode != CooperationMode.Unknown) {
                options.add(mode);
            }
        }
        return options;
    }

    @Override
    protected String getLabel(CooperationMode item) {
        return context.getString(item.getLabelResId());
    }

    public void setSelectedModes(List<CooperationMode> modes) {
        setSelectedItems(modes);
    }

    public int[] getSelectedModeValues() {
        List<CooperationMode> items = getSelectedItems();
        int[] values = new int[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.get(i).getValue();
        }
        return values;
    }
}
