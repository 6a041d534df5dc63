/*
 * A two-column single-choice picker. The left ListView lists groups added by loadGroups, and the
 * right lists the current group's children from getChildren, led by the group itself when
 * getAllItemName is non-null. Clicking a group rebuilds the shared children list and repaints both
 * columns; clicking a child stores it in selected and repaints. groupIndex and selected drive
 * highlighting in RowAdapter, and setSelectedItem finds an item by id across all groups. The
 * constructor only creates empty lists, so refresh must run before anything shows.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级单选：左列为分组（子类在 loadGroups 中用 addGroup 加入），右列为所选分组的下级（getChildren）；
 * getAllItemName() 不为空时右列第一项代表整个分组。点选右列的项即为选中。
 */
public abstract class BasePicker<T> extends LinearLayout {

    /** 左列的一个分组 */
    public class Group {
        public final T data;

        public Group(T data) {
            this.data = data;
        }
    }

    protected List<Group> groups = new ArrayList<Group>();
    /**
     * Rebuilt by showGroup on every group change. Both the right-column adapter and the child
     * click handler index into this same list.
     */
    private final List<T> children = new ArrayList<T>();
    private final ListView groupList;
    private final ListView childList;
    private final RowAdapter groupAdapter = new RowAdapter(true);
    private final RowAdapter childAdapter = new RowAdapter(false);
    private int groupIndex;
    /**
     * Compared by reference in RowAdapter, so only the exact object stored here is highlighted.
     */
    private T selected;

    public BasePicker(Context context) {
        this(context, null);
    }

    public BasePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        groupList = new ListView(context);
        childList = new ListView(context);
        groupList.setAdapter(groupAdapter);
        childList.setAdapter(childAdapter);
        addView(groupList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(childList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into children because the right adapter counts and
                // reads that same list.
                selected = children.get(position);
                childAdapter.notifyDataSetChanged();
            }
        });
    }

    /** 子类在此用 addGroup 加入分组 */
    protected abstract void loadGroups();

    /** 右列第一项"全部"的名称，为 null 时没有该项 */
    protected abstract String getAllItemName();

    protected abstract int getItemId(T item);

    protected abstract String getItemName(T item);

    protected abstract List<T> getChildren(T item);

    protected void addGroup(Group group) {
        groups.add(group);
    }

    /** 重新载入分组并显示第一组 */
    public void refresh() {
        loadGroups();
        groupAdapter.notifyDataSetChanged();
        // Always reopens the first group. If loadGroups added none, the right column is simply
        // emptied.
        showGroup(0);
    }

    private void showGroup(int index) {
        groupIndex = index;
        children.clear();
        // An index out of range leaves children empty instead of throwing, e.g. showGroup(0) with
        // no groups.
        if (index < groups.size()) {
            T group = groups.get(index).data;
            if (getAllItemName() != null) {
                // The group's own data stands in as the first child, which RowAdapter labels with
                // getAllItemName.
                children.add(group);
            }
            List<T> list = getChildren(group);
            if (list != null) {
                children.addAll(list);
            }
        }
        groupAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    /** 选中的项（右列），未选时为 null */
    public T getSelectedItem() {
        return selected;
    }

    /** 按 id 选中一项，并显示它所在的分组 */
    public void setSelectedItem(T item) {
        selected = null;
        if (item == null) {
            childAdapter.notifyDataSetChanged();
            return;
        }
        for (int g = 0; g < groups.size(); g++) {
            T group = groups.get(g).data;
            List<T> list = getChildren(group);
            // A group matches when its own id or any child's id equals the item's. The first
            // matching group in list order wins.
            boolean inGroup = getItemId(group) == getItemId(item);
            if (list != null) {
                for (T child : list) {
                    inGroup |= getItemId(child) == getItemId(item);
                }
            }
            if (inGroup) {
                showGroup(g);
                // There is no break, so if several entries share the id the last one is kept. An
                // id equal to the group's own selects the leading group entry, but only when the
                // all item exists.
                for (T child : children) {
                    if (getItemId(child) == getItemId(item)) {
                        selected = child;
                    }
                }
                childAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final boolean groupColumn;

        RowAdapter(boolean groupColumn) {
            this.groupColumn = groupColumn;
        }

        @Override
        public int getCount() {
            return groupColumn ? groups.size() : children.size();
        }

        @Override
        public Object getItem(int position) {
            return groupColumn ? groups.get(position).data : children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // Padding is 12dp converted to pixels, e.g. 24 px at density 2.0.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            T item = (T) getItem(position);
            // Only position 0 of the right column can be the all item, and only while
            // getAllItemName is non-null.
            boolean allItem = !groupColumn && position == 0 && getAllItemName() != null;
            view.setText(allItem ? getAllItemName() : getItemName(item));
            // Left rows highlight by index against groupIndex, right rows by identity with
            // selected.
            boolean highlighted = groupColumn ? position == groupIndex : item == selected;
            view.setTextColor(highlighted ? Color.rgb(255, 58, 85) : Color.rgb(66, 66, 66));
            return view;
        }
    }
}
