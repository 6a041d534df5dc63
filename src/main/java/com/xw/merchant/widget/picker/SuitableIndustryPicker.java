/*
 * Multi-select picker over business categories. The options come from the shared component
 * factory, each one is labelled by its name, and two categories count as the same when their ids
 * match. The selection can be set from category objects or from an id array that the category
 * manager resolves, and it is read back either as objects or as ids in selection order.
 */
package com.xw.merchant.widget.picker;

import android.content.Context;
import android.view.View;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 适合经营的行业多选
 */
public class SuitableIndustryPicker extends ChoicePicker<BizCategory> {

    public SuitableIndustryPicker(Context context, View displayView) {
        // The third argument true puts the base picker in multi-select mode, while the
        // single-choice selectors pass false.
        super(context, displayView, true);
    }

    @Override
    protected List<BizCategory> getOptions() {
        return ComponentFactory.getInstance().getBizCategories();
    }

    @Override
    protected String getLabel(BizCategory item) {
        return item.getName();
    }

    @Override
    protected boolean isSame(BizCategory a, BizCategory b) {
        return a.getId() == b.getId();
    }

    public void setSelectedIndustries(List<BizCategory> industries) {
        setSelectedItems(industries);
    }

    /** 按行业id选中 */
    public void setSelectedValue(int[] industryIds) {
        List<BizCategory> categories = new ArrayList<BizCategory>();
        // A null array still reaches setSelectedIndustries, as an empty list.
        if (industryIds != null) {
            for (int id : industryIds) {
                BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
                // Ids for which the manager returns null are skipped. For example, {3, 99} with no
                // category 99 selects only category 3.
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        setSelectedIndustries(categories);
    }

    public List<BizCategory> getSelectedIndustries() {
        return getSelectedItems();
    }

    public int[] getSelectedIndustryIds() {
        List<BizCategory> items = getSelectedItems();
        // The array is as long as the selection, so an empty selection gives an empty array.
        int[] ids = new int[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}
