/*
 * Fills MultiLevelPicker with districts. Each province from the DistrictManager becomes a
 * left-column group whose cities load lazily through getChildren. When showAllItem is on, a
 * synthetic nationwide group with id 0 comes first, and it gets its single item up front, so lazy
 * loading never runs for it.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市两级多选：左列为省（有"全部"组时第一组为全国），右列为所选省的城市
 */
public class BaseMultiPicker extends MultiLevelPicker<District> {

    public BaseMultiPicker(Context context) {
        super(context);
    }

    public BaseMultiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static DistrictManager districts() {
        return ComponentFactory.getInstance().getDistrictManager();
    }

    @Override
    protected int getItemId(District data) {
        return data.getId();
    }

    @Override
    protected String getItemName(District data) {
        return data.getName();
    }

    @Override
    protected String getAllItemName() {
        return "全国";
    }

    @Override
    protected List<District> getChildren(District province) {
        // Id 0 marks the synthetic nationwide group, which has no sub-districts. Any other id asks
        // the manager for that province's cities.
        return province.getId() == 0 ? null : districts().getSubDistricts(province.getId());
    }

    @Override
    protected void buildGroups() {
        // Clearing all four collections first lets buildGroups run again without keeping old
        // groups, items, selections or id mappings.
        groups.clear();
        items.clear();
        selectedItems.clear();
        nodesById.clear();
        if (showAllItem) {
            District all = new District(0, getAllItemName());
            ItemGroup allGroup = new ItemGroup(all);
            addGroup(allGroup);
            allGroup.items = allGroup.items = new ArrayList<Item>();
            Item allItem = new Item(all);
            // The flag makes the right column show getAllItemName instead of the district's own
            // name.
            allItem.allItem = true;
            addItem(allGroup, allItem);
        }
        List<District> provinces = districts().getProvinces();
        if (provinces != null) {
            for (District province : provinces) {
                addGroup(new ItemGroup(province));
            }
        }
    }

    /** 使各项的两个勾选字段一致（以 selected 为准） */
    protected static void refreshItems(List<MultiLevelPicker<District>.Item> list) {
        if (list != null) {
            for (MultiLevelPicker<District>.Item item : list) {
                item.selected = item.selected;
            }
        }
    }
}
