/*
 * A two-column multi-select picker: left groups, right the current group's items, with one shared
 * selectedItems list capped at getMaxSelectedCount. Each group's selectedCount is shown in the
 * left column. Subclasses add groups in buildGroups, and a group's items load on first access
 * through groupItems, which calls loadGroupItems and registers each item in items and nodesById.
 * refreshItems builds the groups, installs both adapters and opens group 0, and it runs once on
 * attach unless it was already called. Item.selected, selectedCount and selectedItems must change
 * together, as toggleItem and setSelectedItems do.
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
 * 两级多选：左列为分组，右列为所选分组的项，可勾选多项（最多 getMaxSelectedCount() 项，跨分组累计），
 * 左列显示各组已选的个数。分组在 buildGroups 中用 addGroup 加入，组内的项在第一次
 * 打开该组时由 loadGroupItems 按 getChildren 载入。
 */
public abstract class MultiLevelPicker<T> extends LinearLayout {

    /** 右列的一项 */
    public class Item {
        public T data;
        public boolean selected;
        /** 代表"全部"的项 */
        public boolean allItem;
        /** 代表整个城市的项 */
        public boolean isCity;

        public Item(T data) {
            this.data = data;
        }
    }

    /** 左列的一个分组 */
    public class ItemGroup extends Item {
        /**
         * Null until the group is first opened or addItem runs; groupItems treats null as not yet
         * loaded. An empty list means loaded with nothing.
         */
        public List<Item> items;
        /**
         * Number of this group's items in selectedItems, kept in step by toggleItem and
         * setSelectedItems. It shows in the left row only when above 0.
         */
        public int selectedCount;

        public ItemGroup(T data) {
            super(data);
        }
    }

    /** 左列的适配器；子类可覆盖 bindView（或 BaseListAdapter 的各填充方法） */
    public class GroupListAdapter extends BaseListAdapter<ItemGroup> {

        public GroupListAdapter(Context context, List<ItemGroup> groups, int layoutId) {
            super(context, groups, layoutId);
        }

        /** 默认：名称、已选个数，当前组选中显示 */
        @Override
        public void bindView(ViewHolder holder, ItemGroup group) {
            holder.setText(R.id.xw_mTVName, getItemName(group.data));
            holder.setText(R.id.xw_mTVCount, group.selectedCount > 0 ? String.valueOf(group.selectedCount) : "");
            // The current group's row is flagged through View.setSelected.
            holder.getConvertView().setSelected(holder.getPosition() == currentGroupIndex);
        }

        @Override
        public int getCount() {
            // Reads the picker's groups field rather than the list handed to the constructor.
            return groups.size();
        }

        @Override
        public ItemGroup getItem(int position) {
            return groups.get(position);
        }
    }

    /** 右列的适配器；子类可覆盖 bindItem（或其他填充方法）以及 setData */
    public class ItemAdapter extends BaseListAdapter<Item> {
        /** 当前显示的项（子类可直接换成另一列表） */
        protected List<Item> items;

        public ItemAdapter(Context context, List<Item> items, int layoutId) {
            // The list is kept in this adapter's own items field, which getCount and getItem read.
            super(context, layoutId);
            this.items = items != null ? items : new ArrayList<Item>();
        }

        @Override
        public void setData(List<Item> list) {
            // Null becomes an empty list, so getCount and getItem never see null.
            items = list != null ? list : new ArrayList<Item>();
            notifyDataSetChanged();
        }

        @Override
        public void bindView(ViewHolder holder, Item item) {
            // The all label appears only when the item is flagged and getAllItemName is non-null.
            // Otherwise the data's own name shows.
            holder.setText(R.id.xw_mTVName, item.allItem && getAllItemName() != null
                    ? getAllItemName() : getItemName(item.data));
            holder.getView(R.id.xw_mIVChecked).setVisibility(item.selected ? VISIBLE : GONE);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }
    }

    protected List<ItemGroup> groups = new ArrayList<ItemGroup>();
    /** 全部已载入的项 */
    protected List<Item> items = new ArrayList<Item>();
    /**
     * Shared across groups in click order. Its size is what the max-count check compares against.
     */
    protected List<Item> selectedItems = new ArrayList<Item>();
    /** 按 id 查分组或项 */
    protected Map<Integer, Item> nodesById = new HashMap<Integer, Item>();
    /** 当前分组的序号 */
    protected int currentGroupIndex;
    /** 第一组是否为"全部"组 */
    protected boolean showAllItem = true;
    /** 右列第一行显示的名称（如"全部"） */
    protected String firstItemName = "全部";
    /** 右列第一行是否显示 firstItemName */
    protected boolean headerLabelEnabled = true;
    /** 超过最多可选个数时的提示：前缀 + 个数 + 后缀 */
    protected String maxSelectMessagePrefix = "最多只能选择";
    protected String maxSelectMessageSuffix = "项";
    protected GroupListAdapter adapter;
    protected ItemAdapter itemAdapter;

    private final ListView groupList;
    private final ListView itemList;
    private int maxSelectedCount = 10;
    /**
     * Set at the start of refreshItems, so onAttachedToWindow builds only when nothing has been
     * built yet.
     */
    private boolean built;

    public MultiLevelPicker(Context context) {
        this(context, null);
    }

    public MultiLevelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLevelPicker(Context context, AttributeSet attrs, int defStyle) {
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

    // ---- 数据的钩子 ----

    /** 项的 id（默认为 data 的 hashCode） */
    protected int getItemId(T data) {
        // The default id is the hash code, so data with equal hashes collide in nodesById and in
        // id matching. Null maps to 0.
        return data == null ? 0 : data.hashCode();
    }

    /** 项的名称（默认为 data 的字符串） */
    protected String getItemName(T data) {
        return String.valueOf(data);
    }

    /** data 的下级，没有时为 null */
    protected abstract List getChildren(T data);

    /** "全部"项的名称 */
    protected abstract String getAllItemName();

    protected Item createItem(T data) {
        return new Item(data);
    }

    /** 选中的项对应的数据 */
    protected T toData(Item item) {
        return item.data;
    }

    protected int getMaxSelectedCount() {
        return maxSelectedCount;
    }

    public void setMaxSelectedCount(int count) {
        this.maxSelectedCount = count;
    }

    // ---- 建立分组 ----

    protected void addGroup(ItemGroup group) {
        groups.add(group);
        // Only the group's own data id is registered here. Its items get theirs as they are added.
        nodesById.put(getItemId(group.data), group);
    }

    /** 把项加入分组（组内列表不存在时新建） */
    protected void addItem(ItemGroup group, Item item) {
        if (group.items == null) {
            group.items = new ArrayList<Item>();
        }
        group.items.add(item);
        items.add(item);
        nodesById.put(getItemId(item.data), item);
    }

    /** 组内的项；未载入时先载入 */
    protected List<Item> groupItems(ItemGroup group) {
        if (group.items == null) {
            loadGroupItems(group);
        }
        // If an override of loadGroupItems leaves items null, an empty list is returned instead.
        return group.items != null ? group.items : new ArrayList<Item>();
    }

    /** 默认：按 getChildren 载入组内的项 */
    protected void loadGroupItems(ItemGroup group) {
        // Setting the list before adding marks the group as loaded even when getChildren returns
        // null, so it is not reloaded.
        group.items = new ArrayList<Item>();
        List children = getChildren(group.data);
        if (children != null) {
            for (Object child : children) {
                @SuppressWarnings("unchecked")
                T data = (T) child;
                addItem(group, createItem(data));
            }
        }
    }

    /** 子类在此用 addGroup 加入分组 */
    protected void buildGroups() {
    }

    protected void refreshItems() {
        built = true;
        buildGroups();
        adapter = getSuperItemAdapter();
        groupList.setAdapter(adapter);
        itemAdapter = createItemAdapter(new ArrayList<Item>());
        itemList.setAdapter(itemAdapter);
        // Opening group 0 loads its items right away. With no groups the right column stays empty.
        selectGroup(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!built) {
            refreshItems();
        }
    }

    protected GroupListAdapter getSuperItemAdapter() {
        return new GroupListAdapter(getContext(), groups, R.layout.xw_multi_select_two_line_left_item);
    }

    protected ItemAdapter createItemAdapter(List<Item> list) {
        return new ItemAdapter(getContext(), list, R.layout.xw_multi_select_two_line_right_item);
    }

    private void selectGroup(int index) {
        currentGroupIndex = index;
        // Before refreshItems the adapters are null, so the call only records the index.
        if (index < groups.size() && itemAdapter != null) {
            itemAdapter.setData(groupItems(groups.get(index)));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // ---- 勾选 ----

    /** 切换当前组第 position 项的勾选 */
    protected void toggleItem(int position) {
        // Guards an index past the end, e.g. when no groups were built.
        if (currentGroupIndex >= groups.size()) {
            return;
        }
        ItemGroup group = groups.get(currentGroupIndex);
        Item item = groupItems(group).get(position);
        boolean on = !item.selected;
        // The cap applies only to turning an item on. With the default 10 and 10 chosen, an 11th
        // tap shows prefix, 10 and suffix as a toast and changes nothing, while unchecking always
        // goes through.
        if (on && selectedItems.size() >= getMaxSelectedCount()) {
            Toast.makeText(getContext(), maxSelectMessagePrefix + getMaxSelectedCount() + maxSelectMessageSuffix,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        item.selected = on;
        if (on) {
            group.selectedCount++;
            selectedItems.add(item);
        } else {
            group.selectedCount--;
            selectedItems.remove(item);
        }
        // Both columns repaint: the right for the check mark, the left for the group's count.
        itemAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /** 已勾选项对应的数据 */
    public List<T> getSelectedItems() {
        // Returns a new list in selection order, each item mapped through toData.
        List<T> result = new ArrayList<T>();
        for (Item item : selectedItems) {
            result.add(toData(item));
        }
        return result;
    }

    /** 勾选与这些数据 id 相同的项 */
    @SuppressWarnings("unchecked")
    public void setSelectedItems(List selected) {
        // Old selection flags are cleared before rematching; only items in selectedItems can carry
        // them.
        for (Item item : selectedItems) {
            item.selected = false;
        }
        selectedItems.clear();
        for (ItemGroup group : groups) {
            group.selectedCount = 0;
        }
        if (selected != null) {
            // Walking every group through groupItems loads the items of groups never opened, so
            // matches are found everywhere. An item is added at most once, however many entries of
            // selected share its id.
            for (ItemGroup group : groups) {
                for (Item item : groupItems(group)) {
                    for (Object data : selected) {
                        if (getItemId(item.data) == getItemId((T) data) && !selectedItems.contains(item)) {
                            item.selected = true;
                            group.selectedCount++;
                            selectedItems.add(item);
                        }
                    }
                }
            }
        }
        // Before the adapters exist, only the flags and counts change; they show once refreshItems
        // runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            itemAdapter.notifyDataSetChanged();
        }
    }
}
