/*
 * Runs a two-level multi-select over business categories taken from a BizCategoryManager.
 * Top-level categories (parent id 0) become groups, and each group's children are fetched from the
 * manager by the parent's id. The manager is taken from ComponentFactory when none was set, and
 * setDataProvider swaps it and refreshes. wrapCategory and unwrapCategory move ids in and out of a
 * times-100 encoding that unwrapping undoes for "all" items.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 业态二级选择多选框
 * 
 */
public class BizCategoryMultiPicker extends MultiPicker<BizCategory> {

    private BizCategoryManager dataProvider;

    public BizCategoryMultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BizCategoryMultiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizCategoryMultiPicker(Context context) {
        super(context);
    }

    @Override
    protected String getAllItemName() {
        return "全部业态";
    }

    protected List<BizCategory> getChildCategories(BizCategory parentBizCategory) {
        return dataProvider.getCategoriesByParentId(parentBizCategory.getId());
    }

    protected String getCategoryName(BizCategory bizCategory) {
        return bizCategory.getName();
    }

    protected int getCategoryId(BizCategory bizCategory) {
        return bizCategory.getId();
    }

    @Override
    protected void buildCategories() {
        // Fetches the manager lazily, so building works without a prior setDataProvider call.
        if (null == dataProvider) {
            dataProvider = ComponentFactory.getInstance().getBizCategoryManager();
        }

        if (groups == null) {
            groups = new ArrayList<ItemGroup>();
        } else {
            // Clears the previous groups and id lookup before the rebuild.
            groups.clear();
            nodesById.clear();
        }

        // Parent id 0 selects the top level; each top-level category becomes one group.
        List<BizCategory> biz1s = dataProvider.getCategoriesByParentId(0);
        for (BizCategory biz : biz1s) {
            ItemGroup category = new ItemGroup(biz);
            addGroup(category);
        }

    }

    public void setDataProvider(BizCategoryManager dataProvider) {
        this.dataProvider = dataProvider;
        refreshItems();
    }

    protected Item wrapCategory(BizCategory item) {
        // Multiplies the id by 100, e.g. category 3 becomes 300.
        return new Item(new BizCategory(item.getId() * 100, item.getName()));
    }

    protected BizCategory unwrapCategory(Item item) {
        int biz2Id = 0;
        if (item.allItem) {
            // For an "all" item, id 100 maps to 0 and other ids are divided by 100, e.g. 300 gives
            // back 3; ordinary items keep their id unchanged.
            if (item.data.getId() == 100) {
                biz2Id = 0;
            } else {
                biz2Id = item.data.getId() / 100;
            }
        } else {
            biz2Id = item.data.getId();
        }
        return new BizCategory(biz2Id, item.data.getName());
    }

    @Override
    protected Object toItem(Item item) {
        // Selections are reported as unwrapped copies, not the Item's own data.
        return unwrapCategory(item);
    }

    @Override
    protected List getChildren(Object node) {
        return getChildCategories((BizCategory) node);
    }

    @Override
    protected String getItemName(Object node) {
        return getCategoryName((BizCategory) node);
    }

    @Override
    protected int getItemId(Object node) {
        return getCategoryId((BizCategory) node);
    }

    @Override
    protected Item wrapItem(Object node) {
        return wrapCategory((BizCategory) node);
    }

}
