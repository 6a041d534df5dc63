/*
 * Shows employee authorization items as a two-pane multi-select picker: groups on the left, the
 * current group's items on the right. setData stores a flat item list and refreshes, and
 * buildGroups splits that list into one group per item type behind a leading group that holds a
 * single "all" item. toggleItem keeps the "all" item and ordinary items from being selected
 * together. setSelectedItems restores a selection by item code through the groupsByType and
 * typeByCode maps, which only buildGroups fills, so the groups must be built before a selection is
 * restored.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.bean.authorization.EmployeeAuthorizationItemBeanViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工权限多级多选框
 * 
 */
public class AuthorizationMultiPicker extends MultiLevelPicker<EmployeeAuthorizationItemBeanViewData> {

    /** 第一组显示的全部项的文本 */
    private String allItemLabel = "全部";

    /** 要显示的选项数据 */
    private List<EmployeeAuthorizationItemBeanViewData> items = new ArrayList<EmployeeAuthorizationItemBeanViewData>();
    /**
     * Maps each type value to its group; the LinkedHashMap keeps insertion order, so type groups
     * are listed in the order each type first appears in the data.
     */
    private HashMap<Integer, ItemGroup> groupsByType = new LinkedHashMap<Integer, ItemGroup>();
    /**
     * Remembers each item's original type by item code, because buildGroups overwrites item.type
     * with 0 after grouping; setSelectedItems uses it to find an item's group again.
     */
    private Map<Integer, Integer> typeByCode = new HashMap<Integer, Integer>();

    public AuthorizationMultiPicker(Context context) {
        super(context);
    }

    public AuthorizationMultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AuthorizationMultiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<EmployeeAuthorizationItemBeanViewData> getChildren(EmployeeAuthorizationItemBeanViewData data) {
        // Items have no children, so loadGroupItems always gives a group an empty list.
        return null;
    }

    @Override
    protected String getItemName(EmployeeAuthorizationItemBeanViewData data) {
        return data.name;
    }

    @Override
    protected int getItemId(EmployeeAuthorizationItemBeanViewData data) {
        return data.code;
    }

    @Override
    protected void refreshItems() {
        // Turning off the header label makes row 0 of the item list show the item's own name
        // instead of firstItemName (see AuthorizationItemAdapter.bindView).
        headerLabelEnabled = false;
        super.refreshItems();
    }

    @Override
    protected String getAllItemName() {
        return allItemLabel;
    }

    /**
     * Replaces the whole data set and rebuilds; a null list leaves only the "all" group's content
     * to build.
     */
    public void setData(List<EmployeeAuthorizationItemBeanViewData> items) {
        this.items = items;
        refreshItems();
    }

    @Override
    protected void buildGroups() {
        if (groups == null) {
            groups = new ArrayList<ItemGroup>();
        } else {
            // Drops the groups, id lookup and selection of the previous data so nothing stale
            // survives the rebuild.
            groups.clear();
            nodesById.clear();
            selectedItems.clear();
        }
        if (groupsByType == null) {
            groupsByType = new LinkedHashMap<Integer, MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.ItemGroup>();
        }
        if (items != null) {
            groupsByType.clear();
            typeByCode.clear();
            for (int i = 0; i < items.size(); i++) {
                EmployeeAuthorizationItemBeanViewData item = items.get(i);
                // First item of a new type creates its group, keyed by the type value in
                // groupsByType only, so a type equal to some item code does not collide with that
                // item's entry in nodesById.
                if (groupsByType.get(item.type) == null) {
                    // The group's own data uses the type as both code and type and typeName as its
                    // label, e.g. type 3 "Sales" becomes a group (3, "Sales", 3).
                    ItemGroup category = new ItemGroup(new EmployeeAuthorizationItemBeanViewData(item.type, item.typeName, item.type));
                    groupsByType.put(items.get(i).type, category);
                }

                ItemGroup category = groupsByType.get(item.type);
                if (category.items == null) {
                    category.items = new ArrayList<Item>();
                }
                // Records the type before it is zeroed; for item code 12 of type 3 this stores 12
                // -> 3. The item objects belong to the caller's list, so the caller sees type 0
                // afterwards.
                typeByCode.put(item.code, item.type);
                item.type = 0;
                Item cat = new Item(item);
                // Items are looked up by code; with duplicate codes the later item replaces the
                // earlier one here, though both stay in the group's list.
                nodesById.put(getItemId(item), cat);
                category.items.add(cat);

            }
        }

        // 添加一个全部
        addGroup(new MultiLevelPicker.ItemGroup(new EmployeeAuthorizationItemBeanViewData(-1, allItemLabel, -1)));
        // Type groups are added after the "all" group, so index 0 always holds the "all" group and
        // the type groups follow.
        for (ItemGroup category : groupsByType.values()) {
            groups.add(category);
        }

        // 第一组只含一个全部项
        groups.get(0).items = new ArrayList<Item>();
        // The "all" item uses code 0 and type 0 and is flagged allItem so the adapters and
        // toggleItem can tell it apart.
        Item allItem = wrapItem(new EmployeeAuthorizationItemBeanViewData(0, allItemLabel, 0));
        allItem.allItem = true;
        addItem(groups.get(0), allItem);
    }

    protected Item wrapItem(EmployeeAuthorizationItemBeanViewData data) {
        // Builds the Item on a fresh data copy, so later changes to the Item's data do not reach
        // the object passed in.
        return new Item(new EmployeeAuthorizationItemBeanViewData(data.code, data.name, data.type));
    }

    /**
     * 载入组内选项
     */
    @Override
    protected void loadGroupItems(ItemGroup group) {
        // Always replaces the group's list; with getChildren returning null the group ends up with
        // an empty list.
        group.items = new ArrayList<Item>();
        List<EmployeeAuthorizationItemBeanViewData> children = getChildren(group.data);
        if (children != null) {
            for (EmployeeAuthorizationItemBeanViewData child : children) {
                addItem(group, new Item(child));
            }
        }
    }

    protected EmployeeAuthorizationItemBeanViewData toItemData(Item item) {
        // Returns a copy of the item's data with the same code, name and type whether or not it is
        // the "all" item.
        return new EmployeeAuthorizationItemBeanViewData(
                item.allItem ? item.data.code
                        : item.data.code, item.data.name,
                item.data.type);
    }

    @Override
    protected void toggleItem(int position) {
        ItemGroup group = groups.get(currentGroupIndex);
        if (group == null || group.items == null) {
            return;
        }

        // Group 0's first item is the "all" item set up by buildGroups.
        ItemGroup superGroup = groups.get(0);
        Item allItem = superGroup.items.get(0);
        // Tapping inside the "all" group clears every other selection; tapping any other group
        // clears the "all" item, so the two are never selected together.
        if (currentGroupIndex == 0) {
            List<Item> itemsToRemove = new ArrayList<Item>();
            for (int i = 0; i < selectedItems.size(); i++) {
                Item item = selectedItems.get(i);
                if (allItem != item) {
                    itemsToRemove.add(item);
                    item.selected = false;
                }
            }
            for (int i = 0; i < itemsToRemove.size(); i++) {
                selectedItems.remove(itemsToRemove.get(i));
            }

            // With showAllItem on, group 0's count is left alone because the "all" item's own
            // selection is still tracked there.
            int startGroupIndex = showAllItem ? 1 : 0;
            for (int i = startGroupIndex; i < groups.size(); i++) {
                groups.get(i).selectedCount = 0;
            }
        } else {
            if (allItem.selected) {
                selectedItems.remove(allItem);
                superGroup.selectedCount = 0;
            }
            allItem.selected = false;
        }

        Item item = group.items.get(position);
        // Selecting is refused with a toast once the selection has reached getMaxSelectedCount
        // (10000 here); deselecting is always allowed.
        if (!item.selected && selectedItems.size() == getMaxSelectedCount()) {
            ViewConfig.getInstance().showToast(maxSelectMessagePrefix + getMaxSelectedCount() + maxSelectMessageSuffix);
            return;
        }

        item.selected = !item.selected;
        // Rebinds the right list so the toggled row's check mark updates.
        itemAdapter.setData(group.items);

        // Example: group 2 has count 0 and the user selects one of its items; its count becomes 1
        // and the item is appended to selectedItems.
        if (item.selected) {
            group.selectedCount++;
            selectedItems.add(item);
        } else {
            group.selectedCount--;
            selectedItems.remove(item);
        }

        // Notifies the base adapter after the counts change so the group counts are redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedItems(List selectedItems) {
        // Every group count, group flag and item flag is reset first, so the call replaces the old
        // selection rather than adding to it.
        for (int i = 0; i < groups.size(); i++) {
            ItemGroup category = groups.get(i);
            category.selectedCount = 0;
            category.selected = false;
        }

        for (int i = 0; i < this.selectedItems.size(); i++) {
            this.selectedItems.get(i).selected = false;
        }
        this.selectedItems.clear();

        // The check comes after clearing, so a list longer than the limit leaves nothing selected
        // and only shows the toast.
        if (selectedItems != null && selectedItems.size() > getMaxSelectedCount()) {
            ViewConfig.getInstance().showToast(maxSelectMessagePrefix + getMaxSelectedCount() + maxSelectMessageSuffix);
            return;
        }

        if (selectedItems != null)
            for (int i = 0; i < selectedItems.size(); i++) {

                // Each entry is matched only by its code; its name and type are ignored.
                int cateId = getItemId((EmployeeAuthorizationItemBeanViewData) selectedItems.get(i));

                Item item = nodesById.get(cateId);

                // 能定位到 原父id为0的类目，即不在二级类目下的
                if (null != item && item instanceof MultiLevelPicker.ItemGroup) {
                    continue;
                }
                // 其余的按原类型找到所属分组
                if (null == item || item instanceof MultiLevelPicker.Item) {
                    // Finds the group through the original type; an unknown code gives a null
                    // type, no group is found, and the entry is skipped. Example: code 12 recorded
                    // as type 3 raises the type-3 group's count to 1 and marks node 12 selected.
                    Integer pcategId = typeByCode.get(cateId);
                    Item parent = groupsByType.get(pcategId);

                    if (null != parent && parent instanceof MultiLevelPicker.ItemGroup) {
                        ItemGroup cat = (ItemGroup) parent;
                        cat.selectedCount++;
                        if (cat.items == null) {
                            loadGroupItems(cat);
                        }
                        Item child = nodesById.get(cateId);
                        child.selected = true;
                        this.selectedItems.add(child);
                    }

                    continue;
                }

            }

        adapter.notifyDataSetChanged();
        // Makes sure the current group has a list before handing it to the item adapter.
        if (groups.get(currentGroupIndex).items == null) {
            loadGroupItems(groups.get(currentGroupIndex));
        }

        itemAdapter.setData(groups.get(currentGroupIndex).items);
    }

    @Override
    protected int getMaxSelectedCount() {
        // Upper limit used by both toggleItem and setSelectedItems.
        return 10000;
    }

    /**
     * Binds right-pane rows: while group 0 is current and showAllItem is on, every row shows the
     * "all" label; the divider is hidden, and selected rows show the check mark on a gray
     * background.
     */
    protected class AuthorizationItemAdapter extends MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.ItemAdapter {

        public AuthorizationItemAdapter(Context context, List<Item> itemList) {
            super(context, itemList, R.layout.xw_multi_select_two_line_right_item);
        }

        @Override
        public void bindView(ViewHolder holder, Item item) {
            if (currentGroupIndex == 0 && showAllItem) {
                holder.setText(R.id.xw_mTVName, getAllItemName());
            } else {
                holder.setText(R.id.xw_mTVName, holder.getPosition() == 0 && headerLabelEnabled ? firstItemName
                        : getItemName(item.data));
            }

            // 隐藏
            View lineView = holder.getView(R.id.line);
            lineView.setVisibility(View.GONE);

            if (item.selected) {
                holder.getView(R.id.xw_mIVChecked).setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_d9d9d9));
            } else {
                holder.getView(R.id.xw_mIVChecked).setVisibility(View.GONE);
                holder.getConvertView().setBackgroundResource(R.drawable.xw_sl_item_dark_click);
            }
        }

        @Override
        public void setData(List<Item> items) {
            // Swaps in another group's list and redraws it.
            this.items = items;
            notifyDataSetChanged();
        }

    };

    /**
     * Binds left-pane rows with the group name and its selected count; a zero count is made
     * INVISIBLE so the row keeps its layout, and the current group gets a gray background.
     */
    protected class GroupAdapter extends MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.GroupListAdapter {

        public GroupAdapter(Context context, List<ItemGroup> groups) {
            super(context, groups, R.layout.xw_multi_select_two_line_left_item);
        }

        @Override
        public void bindView(ViewHolder holder, ItemGroup group) {
            holder.setText(R.id.xw_mTVName, getItemName(group.data));

            // Groups cannot be drilled into here, so the arrow is always hidden.
            holder.getView(R.id.mIVGoto).setVisibility(View.GONE);

            holder.setText(R.id.xw_mTVCount, group.selectedCount > 0 ? "" + group.selectedCount : "");
            ((TextView) holder.getView(R.id.xw_mTVCount)).setVisibility(group.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);

            if (currentGroupIndex == holder.getPosition()) {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.xw_color_gray));
            } else {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.xw_white));
            }
        }
    }

    @Override
    protected MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.GroupListAdapter getSuperItemAdapter() {
        // Factory method the base picker calls to get the left-pane adapter.
        return new AuthorizationMultiPicker.GroupAdapter(getContext(), groups);
    }

    @Override
    protected MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.ItemAdapter createItemAdapter(List<MultiLevelPicker<EmployeeAuthorizationItemBeanViewData>.Item> pickItemList) {
        // Factory method for the right-pane adapter.
        return new AuthorizationMultiPicker.AuthorizationItemAdapter(getContext(), pickItemList);
    }

}
