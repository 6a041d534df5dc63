/*
 * A two-column multi-select picker driven by abstract hooks on Object nodes, with groups added by
 * subclasses in buildCategories. A group's item list is built on first view by childrenOf, which
 * wraps each child with wrapItem. When showAllItem is set, a wrapped copy of the group's own data
 * comes first as the all item. Left clicks call selectGroup and right clicks call toggleItem,
 * which updates item.selected, the group's selectedCount and the shared selectedItems together.
 * selectGroup uses both adapters without a null check, so refreshItems has to create them first.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.R;
import com.xw.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两级多选（左列分组，右列所选分组的项，可跨组勾选多项）。分组由子类在 buildCategories 中用
 * addGroup 加入；组内的项按 getChildren 载入，经 wrapItem 包装；右列第一项为代表整组的"全部"项。
 */
public abstract class MultiPicker<T> extends LinearLayout {

    public class Item {
        public T data;
        public boolean selected;
        public boolean allItem;

        public Item(T data) {
            this.data = data;
        }
    }

    public class ItemGroup extends Item {
        /**
         * Null until childrenOf first runs for the group; after that the same list is reused.
         */
        public List<Item> children;
        public int selectedCount;

        public ItemGroup(T data) {
            super(data);
        }
    }

    public class GroupListAdapter extends BaseListAdapter<ItemGroup> {

        public GroupListAdapter(Context context, List<ItemGroup> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, ItemGroup group) {
            holder.setText(R.id.xw_mTVName, getItemName(group.data));
            holder.setText(R.id.xw_mTVCount, group.selectedCount > 0 ? String.valueOf(group.selectedCount) : "");
            // The current group's row is flagged through View.setSelected.
            holder.getConvertView().setSelected(holder.getPosition() == currentGroupIndex);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public ItemGroup getItem(int position) {
            return groups.get(position);
        }
    }

    public class ItemListAdapter extends BaseListAdapter<Item> {
        protected List<Item> itemList;

        public ItemListAdapter(Context context, List<Item> list, int layoutId) {
            super(context, layoutId);
            // The list is kept in the adapter's own itemList, which getCount and getItem read.
            itemList = list != null ? list : new ArrayList<Item>();
        }

        @Override
        public void setData(List<Item> list) {
            itemList = list != null ? list : new ArrayList<Item>();
            notifyDataSetChanged();
        }

        @Override
        public void bindView(ViewHolder holder, Item item) {
            // The all item is labelled with headerLabel, not with getAllItemName.
            holder.setText(R.id.xw_mTVName, item.allItem ? headerLabel : getItemName(item.data));
            holder.getView(R.id.xw_mIVChecked).setVisibility(item.selected ? VISIBLE : GONE);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Item getItem(int position) {
            return itemList.get(position);
        }
    }

    protected List<ItemGroup> groups = new ArrayList<ItemGroup>();
    /**
     * Holds groups and their wrapped children keyed by getItemId. The all items are never entered.
     */
    protected Map<Integer, Item> nodesById = new HashMap<Integer, Item>();
    /**
     * Shared across groups. Its size is compared with maxSelectedCount before any item is turned
     * on.
     */
    protected final List<Item> selectedItems = new ArrayList<Item>();
    protected int currentGroupIndex;
    protected boolean showAllItem = true;
    protected String headerLabel = "全部";
    protected GroupListAdapter adapter;
    protected ItemListAdapter itemAdapter;

    private final ListView groupList;
    private final ListView itemList;
    private int maxSelectedCount = 10;
    private boolean built;

    public MultiPicker(Context context) {
        this(context, null);
    }

    public MultiPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        groupList = new ListView(context);
        itemList = new ListView(context);
        addView(groupList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(itemList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGroup(position);
            }
        });
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleItem(position);
            }
        });
    }

    protected abstract String getAllItemName();

    /** 子类在此用 addGroup 加入分组 */
    protected abstract void buildCategories();

    /** 勾选的项对应的结果 */
    protected abstract Object toItem(Item item);

    protected abstract List getChildren(Object node);

    protected abstract String getItemName(Object node);

    protected abstract int getItemId(Object node);

    /** 把下级数据包装成项 */
    protected abstract Item wrapItem(Object node);

    protected void addGroup(ItemGroup group) {
        groups.add(group);
        nodesById.put(getItemId(group.data), group);
    }

    public void setMaxSelectedCount(int count) {
        maxSelectedCount = count;
    }

    /** 重新建立分组并显示第一组 */
    protected void refreshItems() {
        built = true;
        // Only the selection list is cleared here; groups, nodesById and each group's children are
        // left as they are for buildCategories.
        selectedItems.clear();
        buildCategories();
        adapter = getSuperItemAdapter();
        groupList.setAdapter(adapter);
        itemAdapter = createItemAdapter(new ArrayList<Item>());
        itemList.setAdapter(itemAdapter);
        selectGroup(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds once on first attach. An earlier direct refreshItems call sets built and skips
        // this.
        if (!built) {
            refreshItems();
        }
    }

    protected GroupListAdapter getSuperItemAdapter() {
        return new GroupListAdapter(getContext(), groups, R.layout.xw_multi_select_two_line_left_item);
    }

    protected ItemListAdapter createItemAdapter(List<Item> list) {
        return new ItemListAdapter(getContext(), list, R.layout.xw_multi_select_two_line_right_item);
    }

    /** 组内的项：第一项为代表整组的"全部"项，其后为下级 */
    private List<Item> childrenOf(ItemGroup group) {
        // Built once per group and cached, so later calls return the same Item objects and their
        // selected flags survive switching groups.
        if (group.children == null) {
            group.children = new ArrayList<Item>();
            if (showAllItem) {
                // The all item wraps the group's own data, so toItem receives the group node for
                // it.
                Item all = wrapItem(group.data);
                all.allItem = true;
                group.children.add(all);
            }
            List children = getChildren(group.data);
            if (children != null) {
                for (Object child : children) {
                    Item item = wrapItem(child);
                    group.children.add(item);
                    // Only real children are registered in nodesById, under their own ids.
                    nodesById.put(getItemId(child), item);
                }
            }
        }
        return group.children;
    }

    private void selectGroup(int index) {
        currentGroupIndex = index;
        // An index past the end keeps the previous item list in the right column.
        if (index < groups.size()) {
            itemAdapter.setData(childrenOf(groups.get(index)));
        }
        // The left list repaints so the current-group highlight moves.
        adapter.notifyDataSetChanged();
    }

    private void toggleItem(int position) {
        // currentGroupIndex comes from the last group click or from refreshItems' selectGroup(0).
        ItemGroup group = groups.get(currentGroupIndex);
        Item item = childrenOf(group).get(position);
        // Turning on is refused with a toast once the cap is reached, e.g. with 10 of 10 chosen.
        // Turning off always proceeds.
        if (!item.selected && selectedItems.size() >= maxSelectedCount) {
            Toast.makeText(getContext(), "最多只能选择" + maxSelectedCount + "项", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag, the group count and selectedItems change together, so the left count equals
        // the group's entries in selectedItems.
        item.selected = !item.selected;
        if (item.selected) {
            group.selectedCount++;
            selectedItems.add(item);
        } else {
            group.selectedCount--;
            selectedItems.remove(item);
        }
        // The right column repaints for the check mark, the left for the group's count.
        itemAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /** 勾选的项对应的结果（见 toItem） */
    public List<Object> getSelectedItems() {
        // Builds a new list in selection order, each entry from toItem.
        List<Object> result = new ArrayList<Object>();
        for (Item item : selectedItems) {
            result.add(toItem(item));
        }
        return result;
    }
}
