/*
 * Multi-select picker over the districts of one city. The options are fetched from the district
 * manager for the current cityId each time getOptions runs, and districts match by id. The
 * selection is read back as a new list or as an id array in selection order.
 */
package com.xw.merchant.widget.selector;

import android.content.Context;
import android.view.View;

import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.widget.picker.ChoicePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 城区多选：从所选城市的城区中勾选，选中的城区名显示在控件上
 */
public class DistrictSelector extends ChoicePicker<District> {

    /**
     * Stays 0 until setCityId or changeCity sets it, and getOptions uses whatever value it holds.
     */
    private int cityId;

    public DistrictSelector(Context context, View displayView) {
        super(context, displayView, true);
    }

    public void setCityId(int cityId) {
        // Unlike changeCity, this keeps the current selection, so districts chosen under another
        // city remain selected.
        this.cityId = cityId;
    }

    /** 换城市：清空已选城区 */
    public void changeCity(int cityId) {
        this.cityId = cityId;
        setSelectedItems(null);
    }

    @Override
    protected List<District> getOptions() {
        return ComponentFactory.getInstance().getDistrictManager().getSubDistricts(cityId);
    }

    @Override
    protected String getLabel(District item) {
        return item.getName();
    }

    @Override
    protected boolean isSame(District a, District b) {
        return a.getId() == b.getId();
    }

    public void setDistricts(List<District> districts) {
        setSelectedItems(districts);
    }

    public ArrayList<District> getDistricts() {
        // The copy means that changing the returned list does not change the picker's selection.
        return new ArrayList<District>(getSelectedItems());
    }

    public int[] getSelectedIds() {
        List<District> items = getSelectedItems();
        int[] ids = new int[items.size()];
        // The array is as long as the selection, so an empty selection gives an empty array.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}
